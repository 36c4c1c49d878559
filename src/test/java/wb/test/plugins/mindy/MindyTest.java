/*
 * Exercises the modulator heat map and the data steps that feed it. main is a manual demo: it
 * loads an annotation table, reads an expression file, normalizes it per marker, builds a graph
 * from the transFac marker to three target probes and shows a ModulatorHeatMap in a window. The
 * test methods build small in-memory sets through createSet and check heat map painting,
 * normalizer output and loading annotations from a zipped table. Annotations go into the
 * AnnotationsManager singleton, so a loaded table is seen by every Marker created afterwards.
 */
package wb.test.plugins.mindy;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.math.stat.descriptive.SummaryStatistics;
import org.apache.commons.math.stat.descriptive.SummaryStatisticsImpl;

import wb.api.scripting.ScriptTools;
import wb.data.AnnotationsManager;
import wb.data.Marker;
import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.plugins.aracne.WeightedGraph;
import wb.plugins.mindy.ModulatorHeatMap;
import wb.script.ScriptExpressionMatrixLoaderPlugin;
import wb.script.ScriptMarkerMeanVarianceNormalizer;
import wb.test.BaseTestCase;

public class MindyTest extends BaseTestCase {
	
	private static Log log = LogFactory.getLog(MindyTest.class);

	/**
	 * Load and normalize failures are only printed and execution continues, so a failed data load
	 * ends main at the assertNotNull check, before any window opens.
	 */
	public static void main(String[] args) {
		AnnotationsManager am = AnnotationsManager.getManager();
		try {
			am.loadAnnotationsFromFile("hgu95av2", new File("synergy/hgu95av2.txt.zip"));
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		log.debug("Step 1 - Loading microarray data...");
		ScriptExpressionMatrixLoaderPlugin expLoader = new ScriptExpressionMatrixLoaderPlugin();
		try {
			expLoader.execute(new File("data/estrogenWithLabels.exp"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		assertNotNull(expLoader.getMicroarraySet());
		MicroarraySet maSet = expLoader.getMicroarraySet();
		// The normalizer works on this view, and the heat map reads the data back through
		// fullView.getViewSet(), the same way the normalizer test reads its results.
		MicroarraySetView fullView = ScriptTools.createFullView(maSet);
		
		ScriptMarkerMeanVarianceNormalizer mmvn = new ScriptMarkerMeanVarianceNormalizer();
		try {
			mmvn.execute(fullView);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// create graph

		Marker mod = maSet.getMarkers().getMarker("35411_at");
		Marker transFac = maSet.getMarkers().getMarker("1850_at");
		
		WeightedGraph graph = new WeightedGraph("Transfac MI Values");
		String name = transFac.getName();
		graph.addNode(name);
		
		String[] targets = new String[] { "40078_at", "35836_at", "38085_at" };
		for (int i = 0; i < targets.length; i++) {
			String targetName = targets[i];
			graph.addNode(targetName);
			// The loop index is the edge weight, so the three targets get weights 0, 1 and 2.
			graph.addEdge(name, targetName, i);
		}
		
		log.debug("Creating JFrame");
		JFrame frame = new JFrame("HeatMap Test");
		
		ModulatorHeatMap heatmap = new ModulatorHeatMap(fullView.getViewSet(), mod, transFac, graph);
		JScrollPane scrollPane = new JScrollPane(heatmap);
		
		frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		// setSize after pack replaces the packed size with a fixed 800 by 600 window;
		// EXIT_ON_CLOSE ends the JVM when it closes.
		frame.setSize(800, 600);
		frame.setVisible(true);
		
		log.debug("Done.");
	}

	/**
	 * Markers follow markerNames in order, and each row of values becomes one microarray named
	 * "Array i" with one value per marker in that order.
	 */
	private static MicroarraySet createSet(String[] markerNames, float[][] values) {
		MarkerSet markers = new MarkerSet();
		for (String name : markerNames) {
			markers.addMarker(new Marker(name));
		}
		MicroarraySet set = new MicroarraySet("Set", "Set", "Test", markers);
		for (int i = 0; i < values.length; i++) {
			set.addMicroarray(new Microarray("Array " + i, values[i]));
		}
		return set;
	}

	/**
	 * Edges run from tf to t1, t2 and t3, plus one from t1 to other. Pixels are sampled at x =
	 * width - 3*12 - 6 + 6 = width - 36 and at x = width - 12, both at y = 12; the first must have
	 * the larger blue component, and the height must be 5*12 + 3*6 = 78.
	 */
	public void testHeatMapRendering() throws Exception {
		String[] names = {"mod", "tf", "t1", "t2", "t3", "other"};
		MicroarraySet set = createSet(names, new float[][] {{3, 1, 1, 2, 3, 0}, {-2, 2, 0, 1, 1, 0}, {1, 3, 2, 2, 0, 0}});
		WeightedGraph graph = new WeightedGraph("Targets");
		for (String target : new String[] {"t1", "t2", "t3"}) {
			graph.addEdge("tf", target, 1f);
		}
		graph.addEdge("t1", "other", 1f);
		ModulatorHeatMap heatmap = new ModulatorHeatMap(set, set.getMarkers().getMarker("mod"), set.getMarkers().getMarker("tf"), graph);
		Dimension size = heatmap.getPreferredSize();
		// Without this the component keeps a zero size, since no container lays it out.
		heatmap.setSize(size);
		BufferedImage image = new BufferedImage(size.width, size.height, BufferedImage.TYPE_INT_RGB);
		heatmap.paint(image.getGraphics());
		int lowest = new Color(image.getRGB(size.width - 3 * 12 - 6 + 6, 6 + 6)).getBlue();
		assertTrue(lowest > new Color(image.getRGB(size.width - 12, 6 + 6)).getBlue());
		assertEquals(5 * 12 + 3 * 6, size.height);
	}

	/**
	 * Marker a holds 1, 2, 6: mean 3, deviations -2, -1, 3, sample variance 14/2 = 7, so it should
	 * become -2/√7, -1/√7, 3/√7. Marker b holds 10, NaN, 30 and should become about -0.707 and
	 * 0.707 with the NaN kept; getStandardDeviation divides by n - 1.
	 */
	public void testNormalizerGivesMeanZeroDeviationOne() throws Exception {
		MicroarraySet set = createSet(new String[] {"a", "b"}, new float[][] {{1, 10}, {2, Float.NaN}, {6, 30}});
		MicroarraySetView view = ScriptTools.createFullView(set);
		new ScriptMarkerMeanVarianceNormalizer().execute(view);
		set = view.getViewSet();
		for (int marker = 0; marker < 2; marker++) {
			SummaryStatistics stats = new SummaryStatisticsImpl();
			for (int i = 0; i < set.size(); i++) {
				if (!Float.isNaN(set.getValue(i, marker))) stats.addValue(set.getValue(i, marker));
			}
			assertEquals(0, stats.getMean(), 1e-6);
			assertEquals(1, stats.getStandardDeviation(), 1e-6);
		}
		assertTrue(Float.isNaN(set.getValue(1, 1)));
	}

	/**
	 * The zip holds one tab-separated table with a header and a row for mindy_1; its Unigene field
	 * "Hs.1 /// Hs.2" must come back as two IDs, and an unlisted probe reports its own name as
	 * gene symbol.
	 */
	public void testAnnotationsFromZippedTable() throws Exception {
		File file = File.createTempFile("annotations", ".txt.zip");
		file.deleteOnExit();
		ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file));
		zip.putNextEntry(new ZipEntry("annotations.txt"));
		zip.write("Probe Set ID\tGene Symbol\tChromosome\tUnigene ID\nmindy_1\tESR1\t6\tHs.1 /// Hs.2\n".getBytes("UTF-8"));
		zip.close();
		AnnotationsManager.getManager().loadAnnotationsFromFile("test", file);
		assertEquals("ESR1", new Marker("mindy_1").getGeneSymbol());
		assertEquals("6", new Marker("mindy_1").getChromosome());
		assertEquals("Hs.2", new Marker("mindy_1").getAllUnigeneIDs()[1]);
		assertEquals("mindy_unknown", new Marker("mindy_unknown").getGeneSymbol());
		assertEquals("ESR1", AnnotationsManager.getManager().getAllAnnotations().getAnnotationValue("Gene Symbol", "mindy_1"));
	}
}
