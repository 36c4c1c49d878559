package wb.test.plugins.clustering;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

import wb.plugins.analysis.ClusterHelper;
import wb.plugins.analysis.HierarchicalClusterNode;
import wb.plugins.analysis.SingleLinkage;
import wb.plugins.clustering.ClusterDistinguishability;
import wb.plugins.clustering.IncrementalCLink;
import wb.plugins.distance.EuclideanDistance;
import wb.test.BaseTestCase;

/**
 * Tests single linkage, incremental complete linkage and cluster distinguishability.
 */
public class ClusteringTest extends BaseTestCase {

    public void testSingleLinkageMergesClosestFirst() {
        SingleLinkage linkage = new SingleLinkage();
        linkage.setDistance(new EuclideanDistance());
        int[][] steps = linkage.computeLinkage(new float[][] {{0}, {10}, {1}, {20}});
        assertEquals(0, steps[0][0]);
        assertEquals(2, steps[0][1]);
        assertEquals(4, steps[1][0]);
        assertEquals(1, steps[1][1]);

        HierarchicalClusterNode root = new ClusterHelper().convertTwoDimArrayToCluster(steps, new String[] {"a", "b", "c", "d"});
        assertEquals("(((a, c), b), d)", root.toString());
        assertEquals(3.0, root.getHeight());
    }

    private static void leaves(HierarchicalClusterNode node, List<String> labels) {
        if (node.isLeaf()) {
            labels.add(node.getLeafLabel());
        } else {
            leaves(node.getLeftChild(), labels);
            leaves(node.getRightChild(), labels);
        }
    }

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
        float[][] data = {{0, 0}, {0, 3}, {9, 9}, {0.2f, 0.1f}, {5, 1}};
        HierarchicalClusterNode root = IncrementalCLink.convertCluster(
                new IncrementalCLink(items, data, new EuclideanDistance(), 50).doClustering());
        List<String> labels = new ArrayList<String>();
        leaves(root, labels);
        assertEquals(new HashSet<String>(java.util.Arrays.asList(items)), new HashSet<String>(labels));
        assertEquals(5, labels.size());
        assertTrue(hasSiblings(root, "A", "D"));
    }

    private static HierarchicalClusterNode tree(String a, String b, String c, String d) {
        return new HierarchicalClusterNode(
                new HierarchicalClusterNode(new HierarchicalClusterNode(a, 0), new HierarchicalClusterNode(b, 1), 1),
                new HierarchicalClusterNode(new HierarchicalClusterNode(c, 2), new HierarchicalClusterNode(d, 3), 1), 4);
    }

    public void testSeparatedGroupsAreMoreDistinguishable() {
        HashSet<String> cases = new HashSet<String>(java.util.Arrays.asList("c1", "c2"));
        HashSet<String> controls = new HashSet<String>(java.util.Arrays.asList("k1", "k2"));
        double separated = ClusterDistinguishability.computeDistinguishability(tree("c1", "c2", "k1", "k2"), cases, controls);
        double mixed = ClusterDistinguishability.computeDistinguishability(tree("c1", "k1", "c2", "k2"), cases, controls);
        assertTrue(separated + " > " + mixed, separated > mixed);
    }
}
