/*
 * Checks two clustering algorithms, a measure of how well a tree separates two groups, and
 * ColorTable's drawing, sorting and export. Linkage steps become HierarchicalClusterNode trees
 * through ClusterHelper and are inspected with the recursive helpers leaves and hasSiblings.
 * clusteredTable builds one small table with a column dendrogram; both table tests paint it or
 * click it at points worked out from its preferred size.
 */
package wb.test.plugins.clustering;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FileUtils;

import wb.engine.export.TabDelimitedTextOutput;
import wb.plugins.analysis.ClusterHelper;
import wb.plugins.analysis.HierarchicalClusterNode;
import wb.plugins.analysis.SingleLinkage;
import wb.plugins.clustering.ClusterDistinguishability;
import wb.plugins.clustering.IncrementalCLink;
import wb.plugins.distance.EuclideanDistance;
import wb.test.BaseTestCase;
import wb.util.ColorTable;

/**
 * Tests single linkage, incremental complete linkage, cluster distinguishability and the colour table.
 */
public class ClusteringTest extends BaseTestCase {

    public void testSingleLinkageMergesClosestFirst() {
        SingleLinkage linkage = new SingleLinkage();
        linkage.setDistance(new EuclideanDistance());
        // The closest pair is 0 and 1, items 0 and 2, at distance 1, and the merged cluster gets
        // index 4, the number of items. Its nearest item is 10 at a single-link distance of 9,
        // against 10 between 10 and 20, so the second step joins 4 and 1; the last step joins 20
        // at distance 10.
        int[][] steps = linkage.computeLinkage(new float[][] {{0}, {10}, {1}, {20}});
        assertEquals(0, steps[0][0]);
        assertEquals(2, steps[0][1]);
        assertEquals(4, steps[1][0]);
        assertEquals(1, steps[1][1]);

        HierarchicalClusterNode root = new ClusterHelper().convertTwoDimArrayToCluster(steps, new String[] {"a", "b", "c", "d"});
        List<String> labels = new ArrayList<String>();
        leaves(root, labels);
        // Read left to right, the leaves keep each step's first index on the left, giving a, c, b,
        // d.
        assertEquals("[a, c, b, d]", labels.toString());
        assertEquals("d", root.getRightChild().getLeafLabel());
        assertEquals(3.0, root.getHeight());
    }

    /**
     * Collects leaf labels depth first, the left child before the right.
     */
    private static void leaves(HierarchicalClusterNode node, List<String> labels) {
        if (node.isLeaf()) {
            labels.add(node.getLeafLabel());
        } else {
            leaves(node.getLeftChild(), labels);
            leaves(node.getRightChild(), labels);
        }
    }

    /**
     * True if a and b are the two children of some node; the pair holds the children's labels
     * whether or not those children are leaves.
     */
    private static boolean hasSiblings(HierarchicalClusterNode node, String a, String b) {
        if (node.isLeaf()) {
            return false;
        }
        HashSet<String> pair = new HashSet<String>();
        pair.add(String.valueOf(node.getLeftChild().getLeafLabel()));
        pair.add(String.valueOf(node.getRightChild().getLeafLabel()));
        return (pair.contains(a) && pair.contains(b)) || hasSiblings(node.getLeftChild(), a, b) || hasSiblings(node.getRightChild(), a, b);
    }

    public void testIncrementalCLinkJoinsNearestItems() {
        String[] items = {"A", "B", "C", "D", "E"};
        // A at (0, 0) and D at (0.2, 0.1) are about 0.22 apart, far closer than any other pair, so
        // the test expects them to end up as siblings.
        float[][] data = {{0, 0}, {0, 3}, {9, 9}, {0.2f, 0.1f}, {5, 1}};
        HierarchicalClusterNode root = IncrementalCLink.convertCluster(
                new IncrementalCLink(items, data, new EuclideanDistance(), 50).doClustering());
        List<String> labels = new ArrayList<String>();
        leaves(root, labels);
        // Set equality alone would miss a leaf that appears twice, so the count of five is checked
        // as well.
        assertEquals(new HashSet<String>(Arrays.asList(items)), new HashSet<String>(labels));
        assertEquals(5, labels.size());
        assertTrue(hasSiblings(root, "A", "D"));
    }

    /**
     * Builds a two-level tree with a and b under the left branch and c and d under the right.
     */
    private static HierarchicalClusterNode tree(String a, String b, String c, String d) {
        return new HierarchicalClusterNode(
                new HierarchicalClusterNode(new HierarchicalClusterNode(a, 0), new HierarchicalClusterNode(b, 1), 1),
                new HierarchicalClusterNode(new HierarchicalClusterNode(c, 2), new HierarchicalClusterNode(d, 3), 1), 4);
    }

    public void testSeparatedGroupsAreMoreDistinguishable() {
        HashSet<String> cases = new HashSet<String>(Arrays.asList("c1", "c2"));
        HashSet<String> controls = new HashSet<String>(Arrays.asList("k1", "k2"));
        // With cases and controls each alone on a branch, the tree should score higher than when
        // each branch mixes one case with one control.
        double separated = ClusterDistinguishability.computeDistinguishability(tree("c1", "c2", "k1", "k2"), cases, controls);
        double mixed = ClusterDistinguishability.computeDistinguishability(tree("c1", "k1", "c2", "k2"), cases, controls);
        assertTrue(separated + " > " + mixed, separated > mixed);
    }

    /** A colour table of three rows and three columns, cells of 16 pixels, with a column dendrogram 24 pixels high. */
    private static ColorTable clusteredTable(String[] annotationHeadings, Map<String, ? extends Comparable>[] annotations) {
        String[] rows = {"r0", "r1", "r2"};
        String[] columns = {"c0", "c1", "c2"};
        float[][] values = {{0, 1, 2}, {3, 4, 8}, {6, 7, 5}};
        SingleLinkage linkage = new SingleLinkage();
        linkage.setDistance(new EuclideanDistance());
        ColorTable table = new ColorTable();
        table.initialize(rows, rows, columns, values, 16, annotationHeadings, annotations, null, null);
        // The linkage of the value rows merges indices 1 and 2 first, at about 5.2 against 7.3 and
        // 9, and then adds 0, so the dendrogram's leaves stay c0, c1, c2 and the columns keep
        // their order.
        table.setVerticalCluster(new ClusterHelper().convertTwoDimArrayToCluster(linkage.computeLinkage(values), columns), 24);
        return table;
    }

    public void testColorTableDrawsCellsAndDendrogram() {
        ColorTable table = clusteredTable(null, null);
        Dimension size = table.getPreferredSize();
        table.setSize(size);
        BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
        Graphics graphics = image.getGraphics();
        // A Graphics taken from a BufferedImage starts with no clip, so getClipBounds would return
        // null; setting the clip gives painting the whole image.
        graphics.setClip(0, 0, size.width, size.height);
        table.paint(graphics);
        // the grid ends a gradient legend of 8 cells, a cell and 2 + 2 pixels left of the right side, 2 pixels above the bottom
        int right = size.width - 9 * 16 - 4;
        int bottom = size.height - 2;
        // The sample point is the centre of the cell in the bottom row and middle column, row r2
        // and column c1, whose value is 7.
        assertEquals(new Color(196, 127, 38), new Color(image.getRGB(right - 16 - 8, bottom - 8)));
        int black = 0;
        // Scans the 24-pixel band above the three grid columns, where the dendrogram is drawn, and
        // expects more than 24 black pixels from its lines.
        for (int x = right - 3 * 16; x < right; x++) {
            for (int y = bottom - 3 * 16 - 24; y < bottom - 3 * 16; y++) {
                black += image.getRGB(x, y) == Color.BLACK.getRGB() ? 1 : 0;
            }
        }
        assertTrue(black > 24);
    }

    /**
     * Needed for the raw Map array passed as annotations.
     */
    @SuppressWarnings("unchecked")
    public void testColorTableSortsOnHeadingClick() throws Exception {
        Map<String, Float> scores = new HashMap<String, Float>();
        scores.put("r0", 2f);
        scores.put("r2", 1f);
        ColorTable table = clusteredTable(new String[] {"Score"}, new Map[] {scores});
        Dimension size = table.getPreferredSize();
        // the heading stands on the top of the grid, in the annotation column left of the legend
        table.dispatchEvent(new MouseEvent(table, MouseEvent.MOUSE_CLICKED, 0, 0, size.width - 9 * 16 - 6,
                size.height - 3 * 16 - 5, 1, false));
        assertEquals("Score", table.getSortField());
        // deleteOnExit removes the temporary file when the JVM exits.
        File file = File.createTempFile("table", ".txt");
        file.deleteOnExit();
        TabDelimitedTextOutput output = new TabDelimitedTextOutput(file);
        table.exportToTabular(output, "Table");
        output.finishWriting();
        List<String> lines = FileUtils.readLines(file);
        assertTrue(lines.get(1).startsWith("r1\t"));
        assertTrue(lines.get(3).startsWith("r0\t"));
    }
}
