/*
 * Runs the network plugins through PluginRunner on small generated sets and checks the graphs they
 * export, paints the two graph viewers into an image to check each node's colour, and checks the
 * table BayesUtil builds. createSet makes data where chosen markers copy an earlier marker plus
 * Gaussian noise, so the edges that should appear are known in advance. The edges helper turns a
 * graph into "node1-node2" strings that can be compared as a set.
 */
package wb.test.plugins.aracne;

import edu.ksu.cis.kdd.data.Table;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import javax.swing.JPanel;

import wb.api.VisualPlugin;
import wb.data.Marker;
import wb.data.MarkerScoring;
import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.plugins.aracne.AracnePlugin;
import wb.plugins.aracne.BayesUtil;
import wb.plugins.aracne.GraphEdge;
import wb.plugins.aracne.GraphViewPlugin;
import wb.plugins.aracne.GraphViewWithScoringPlugin;
import wb.plugins.aracne.RadialGraphView;
import wb.plugins.aracne.ReverseEngineeringPlugin;
import wb.plugins.aracne.WeightedGraph;
import wb.test.BaseTestCase;
import wb.test.util.PluginRunner;

/**
 * Tests the network plugins, the graph viewers and BayesUtil.
 */
public class NetworksTest extends BaseTestCase {

    /**
     * A set of 40 arrays; marker i is marker follows[i] plus noise of the given size, or random if follows[i] is -1.
     */
    private static MicroarraySet createSet(String[] names, int[] follows, double noise) {
        // The fixed seed makes every run build the same data, so the edge sets asserted below do
        // not change between runs.
        Random random = new Random(7);
        MarkerSet markers = new MarkerSet();
        for (String name : names) {
            markers.addMarker(new Marker(name));
        }
        MicroarraySet set = new MicroarraySet("Set", "Set", "Test", markers);
        for (int a = 0; a < 40; a++) {
            float[] values = new float[names.length];
            for (int i = 0; i < values.length; i++) {
                // follows[i] must be below i, because the value it copies has to be filled in
                // earlier in the same array; an index at or after i would still read 0.
                values[i] = (float) (follows[i] < 0 ? random.nextGaussian() : values[follows[i]] + noise * random.nextGaussian());
            }
            set.addMicroarray(new Microarray("Array " + a, values));
        }
        return set;
    }

    private static Set<String> edges(WeightedGraph graph) {
        Set<String> edges = new HashSet<String>();
        for (GraphEdge edge : graph.getEdges()) {
            // Each pair is written in the order the edge stores its nodes, so the expected strings
            // depend on that order.
            edges.add(edge.getNode1() + "-" + edge.getNode2());
        }
        return edges;
    }

    public void testAracneLinksDependentMarkers() throws Exception {
        MicroarraySet set = createSet(new String[] {"a", "b", "c"}, new int[] {-1, 0, -1}, 0.1);
        PluginRunner runner = new PluginRunner(new AracnePlugin());
        // b is a plus noise of 0.1 and c is independent, so at a p-value of 0.01 only the a-b edge
        // is expected.
        runner.execute(AracnePlugin.PARAM_MICROARRAY_SET, new MicroarraySetView("Set", set),
                AracnePlugin.PARAM_P_VALUE, 0.01, AracnePlugin.PARAM_HUB, "");
        assertEquals(edges(runner.getExport(WeightedGraph.class)).toString(), "[a-b]");
    }

    private static Set<String> aracne(MicroarraySet set, double tolerance) throws Exception {
        PluginRunner runner = new PluginRunner(new AracnePlugin());
        // A mutual information threshold of 0 keeps every pair as a candidate, so only the
        // tolerance decides which edges are pruned.
        runner.execute(AracnePlugin.PARAM_MICROARRAY_SET, new MicroarraySetView("Set", set),
                AracnePlugin.PARAM_THRESHOLD_TYPE, AracnePlugin.THRESHOLD_MI, AracnePlugin.PARAM_THRESHOLD, 0.0,
                AracnePlugin.PARAM_TOLERANCE, tolerance, AracnePlugin.PARAM_HUB, "");
        return edges(runner.getExport(WeightedGraph.class));
    }

    public void testDataProcessingInequality() throws Exception {
        // x, y and z form a chain, each the previous plus noise of 0.5; with tolerance 1.0 all
        // three edges stay, and with 0.0 the indirect x-z edge, the weakest of the triangle, is
        // expected to go.
        MicroarraySet set = createSet(new String[] {"x", "y", "z"}, new int[] {-1, 0, 1}, 0.5);
        assertEquals(3, aracne(set, 1.0).size());
        assertEquals(new HashSet<String>(Arrays.asList("x-y", "y-z")), aracne(set, 0.0));
    }

    public void testReverseEngineeringLinksFollowersOfHub() throws Exception {
        // f1 to f3 follow 1973_s_at with noise of 0.2 while r1 and r2 are independent, so at
        // cutoff 50 the graph should hold only 1973_s_at and its three followers.
        MicroarraySet set = createSet(new String[] {"1973_s_at", "f1", "f2", "f3", "r1", "r2"}, new int[] {-1, 0, 0, 0, -1, -1}, 0.2);
        PluginRunner runner = new PluginRunner(new ReverseEngineeringPlugin());
        runner.execute(ReverseEngineeringPlugin.PARAM_MICROARRAY_SET, new MicroarraySetView("Set", set),
                ReverseEngineeringPlugin.PARAM_CUTOFF, 50.0);
        WeightedGraph graph = runner.getExport(WeightedGraph.class);
        assertEquals(new HashSet<String>(Arrays.asList("1973_s_at", "f1", "f2", "f3")), graph.getNodes());
    }

    /** Run a viewer as its entry does, paint its panel at 400 x 400 and return the colour drawn at each node's place. */
    private static Map<String, Color> drawnNodes(VisualPlugin viewer, Object... namesAndValues) throws Exception {
        PluginRunner runner = new PluginRunner(viewer);
        JPanel panel = new JPanel();
        viewer.initialize(panel);
        runner.execute(namesAndValues);
        // The panel and then its first child must be sized and laid out before painting; a
        // component left at zero size paints nothing.
        panel.setSize(400, 400);
        panel.doLayout();
        JPanel shown = (JPanel) panel.getComponent(0);
        shown.doLayout();
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        panel.paint(image.getGraphics());
        Map<String, Color> colors = new HashMap<String, Color>();
        RadialGraphView view = (RadialGraphView) shown.getComponent(0);
        // Each location is read as a pixel position in the 400 x 400 image; a location outside it
        // would make getRGB throw.
        for (Map.Entry<String, Point2D> node : view.getLocations().entrySet()) {
            colors.put(node.getKey(), new Color(image.getRGB((int) node.getValue().getX(), (int) node.getValue().getY())));
        }
        return colors;
    }

    public void testViewersDrawEveryNode() throws Exception {
        WeightedGraph graph = new WeightedGraph("Net");
        for (String node : new String[] {"A", "B", "C", "D"}) {
            graph.addNode(node);
        }
        graph.addEdge("A", "B", 1f);
        // The scoring only has to carry a score for C, the one node given a score.
        MarkerScoring scoring = new MarkerScoring(createSet(new String[] {"A"}, new int[] {-1}, 0), "Scores", 0);
        scoring.setScore("C", 5);
        Map<String, Color> plain = drawnNodes(new GraphViewPlugin(), GraphViewPlugin.PARAM_GRAPH, graph);
        assertEquals(graph.getNodes(), plain.keySet());
        // Every node of the plain viewer, connected or not, is expected in one and the same
        // colour.
        assertEquals(Collections.singleton(new Color(0x0d3eba)), new HashSet<Color>(plain.values()));
        Map<String, Color> scored = drawnNodes(new GraphViewWithScoringPlugin(), GraphViewWithScoringPlugin.PARAM_GRAPH, graph,
                GraphViewWithScoringPlugin.PARAM_SCORINGS, scoring);
        // Only C has a score, and the scored viewer is expected to draw it with more red than
        // blue.
        assertTrue(scored.get("C").getRed() > scored.get("C").getBlue());
    }

    public void testBayesUtilMakesTable() {
        MicroarraySet set = createSet(new String[] {"a", "b"}, new int[] {-1, -1}, 0);
        Table table = new BayesUtil().convertToTable(set);
        assertEquals("b", table.getAttributes().get(1).getName());
        assertEquals(40, table.getTuples().size());
        // Tuple 3's second value must equal the set's value for array 3 and marker 1, widened to
        // double, so tuples follow arrays and attributes follow markers.
        assertEquals((double) set.getValue(3, 1), table.getTuples().get(3).getValues().get(1));
    }
}
