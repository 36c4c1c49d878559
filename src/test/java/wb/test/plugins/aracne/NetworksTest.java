package wb.test.plugins.aracne;

import edu.columbia.c2b2.aracne.Aracne;
import edu.columbia.c2b2.aracne.Parameter;
import edu.ksu.cis.kdd.data.Table;

import java.awt.Color;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.HashSet;
import java.util.Map;
import java.util.Random;
import java.util.Set;

import wb.data.Marker;
import wb.data.MarkerScoring;
import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.plugins.aracne.AracnePlugin;
import wb.plugins.aracne.BayesUtil;
import wb.plugins.aracne.GraphEdge;
import wb.plugins.aracne.RadialGraphView;
import wb.plugins.aracne.RadialGraphViewWithScoring;
import wb.plugins.aracne.ReverseEngineeringPlugin;
import wb.plugins.aracne.WeightedGraph;
import wb.test.BaseTestCase;
import wb.test.util.PluginRunner;

/**
 * Tests the network plugins, the ARACNE stand-in, the graph views and BayesUtil.
 */
public class NetworksTest extends BaseTestCase {

    /**
     * A set of 40 arrays; marker i is marker follows[i] plus noise of the given size, or random if follows[i] is -1.
     */
    private static MicroarraySet createSet(String[] names, int[] follows, double noise) {
        Random random = new Random(7);
        MarkerSet markers = new MarkerSet();
        for (String name : names) {
            markers.addMarker(new Marker(name));
        }
        MicroarraySet set = new MicroarraySet("Set", "Set", "Test", markers);
        for (int a = 0; a < 40; a++) {
            float[] values = new float[names.length];
            for (int i = 0; i < values.length; i++) {
                values[i] = (float) (follows[i] < 0 ? random.nextGaussian() : values[follows[i]] + noise * random.nextGaussian());
            }
            set.addMicroarray(new Microarray("Array " + a, values));
        }
        return set;
    }

    private static Set<String> edges(WeightedGraph graph) {
        Set<String> edges = new HashSet<String>();
        for (GraphEdge edge : graph.getEdges()) {
            edges.add(edge.getNode1() + "-" + edge.getNode2());
        }
        return edges;
    }

    public void testAracneLinksDependentMarkers() throws Exception {
        MicroarraySet set = createSet(new String[] {"a", "b", "c"}, new int[] {-1, 0, -1}, 0.1);
        PluginRunner runner = new PluginRunner(new AracnePlugin());
        runner.execute(AracnePlugin.PARAM_MICROARRAY_SET, new MicroarraySetView("Set", set),
                AracnePlugin.PARAM_P_VALUE, 0.01, AracnePlugin.PARAM_HUB, "");
        assertEquals(edges(runner.getExport(WeightedGraph.class)).toString(), "[a-b]");
    }

    public void testDataProcessingInequality() {
        MicroarraySet set = createSet(new String[] {"x", "y", "z"}, new int[] {-1, 0, 1}, 0.5);
        Parameter parameter = new Parameter();
        parameter.setThreshold(0.0);
        parameter.setEps(1.0);
        assertEquals(3, Aracne.run(set, parameter).getEdges().size());
        parameter.setEps(0.0);
        Set<String> kept = edges(Aracne.run(set, parameter));
        assertEquals(2, kept.size());
        assertFalse(kept.contains("x-z"));
    }

    public void testReverseEngineeringLinksFollowersOfHub() throws Exception {
        MicroarraySet set = createSet(new String[] {"1973_s_at", "f1", "f2", "f3", "r1", "r2"}, new int[] {-1, 0, 0, 0, -1, -1}, 0.2);
        PluginRunner runner = new PluginRunner(new ReverseEngineeringPlugin());
        runner.execute(ReverseEngineeringPlugin.PARAM_MICROARRAY_SET, new MicroarraySetView("Set", set),
                ReverseEngineeringPlugin.PARAM_CUTOFF, 50.0);
        WeightedGraph graph = runner.getExport(WeightedGraph.class);
        assertEquals(new HashSet<String>(java.util.Arrays.asList("1973_s_at", "f1", "f2", "f3")), graph.getNodes());
    }

    private static BufferedImage paint(RadialGraphView view) {
        view.setSize(400, 400);
        BufferedImage image = new BufferedImage(400, 400, BufferedImage.TYPE_INT_RGB);
        view.paint(image.getGraphics());
        return image;
    }

    public void testViewsLayOutAndPaintEveryNode() {
        WeightedGraph graph = new WeightedGraph("Net");
        for (String node : new String[] {"A", "B", "C", "D"}) {
            graph.addNode(node);
        }
        graph.addEdge("A", "B", 1f);
        MarkerScoring scoring = new MarkerScoring(createSet(new String[] {"A"}, new int[] {-1}, 0), "Scores", 0);
        scoring.setScore("C", 5);
        RadialGraphView plain = (RadialGraphView) RadialGraphView.demo(graph).getComponent(0);
        RadialGraphViewWithScoring scored = (RadialGraphViewWithScoring) RadialGraphViewWithScoring.demo(graph, scoring).getComponent(0);
        for (RadialGraphView view : new RadialGraphView[] {plain, scored}) {
            BufferedImage image = paint(view);
            Map<String, Point2D> locations = view.getLocations();
            assertEquals(graph.getNodes(), locations.keySet());
            assertEquals(4, new HashSet<Point2D>(locations.values()).size());
            Point2D c = locations.get("C");
            Color color = new Color(image.getRGB((int) c.getX(), (int) c.getY()));
            assertEquals(view == scored, color.getRed() > color.getBlue());
        }
    }

    public void testBayesUtilMakesTable() {
        MicroarraySet set = createSet(new String[] {"a", "b"}, new int[] {-1, -1}, 0);
        Table table = new BayesUtil().convertToTable(set);
        assertEquals("b", table.getAttributes().get(1).getName());
        assertEquals(40, table.getTuples().size());
        assertEquals((double) set.getValue(3, 1), table.getTuples().get(3).getValues().get(1));
    }
}
