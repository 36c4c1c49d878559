package wb.test.plugins.mindy;

import java.awt.BorderLayout;
import java.io.File;
import java.io.IOException;

import javax.swing.JFrame;
import javax.swing.JScrollPane;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.scripting.ScriptTools;
import wb.data.AnnotationsManager;
import wb.data.Marker;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.plugins.aracne.WeightedGraph;
import wb.plugins.mindy.ModulatorHeatMap;
import wb.script.ScriptExpressionMatrixLoaderPlugin;
import wb.script.ScriptMarkerMeanVarianceNormalizer;
import wb.test.BaseTestCase;

public class MindyTest extends BaseTestCase {
	
	private static Log log = LogFactory.getLog(MindyTest.class);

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
			graph.addEdge(name, targetName, i);
		}
		
		log.debug("Creating JFrame");
		JFrame frame = new JFrame("HeatMap Test");
		
		ModulatorHeatMap heatmap = new ModulatorHeatMap(fullView.getViewSet(), mod, transFac, graph);
		JScrollPane scrollPane = new JScrollPane(heatmap);
		
		frame.getContentPane().add(scrollPane, BorderLayout.CENTER);
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.pack();
		frame.setSize(800, 600);
		frame.setVisible(true);
		
		log.debug("Done.");
	}

	public void testHeatMapRendering() throws Exception {
		
	}
}
