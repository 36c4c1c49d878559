/*
 * Works like the plain graph viewer, but also imports a MarkerScoring and builds a radial view
 * from both the graph and the scoring. initialize must run first so the host panel is stored.
 * execute then swaps in the new view and queues a centering call on the Swing event thread.
 */
package wb.plugins.aracne;

import java.awt.BorderLayout;

import javax.swing.JPanel;
import javax.swing.SwingUtilities;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.VisualPlugin;
import wb.api.parameters.ImportParameter;
import wb.api.parameters.Parameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.MarkerScoring;

@Metadata(name="Graph Viewer with Scoring", categorization="Visualization", version="1.0",
        author="Alex Doe and Sam Roe",
        description="Displays a graph using a circle-based layout and includes coloring based on scoring.")
public class GraphViewWithScoringPlugin extends VisualPlugin {

    public static final String PARAM_GRAPH = "Graph";
    public static final String PARAM_SCORINGS = "Marker Scorings";

    private JPanel parentPanel;
    /**
     * Allows the plugin to initialize its user interface control.
     */
    @Override
    public void initialize(JPanel panel) {
        parentPanel = panel;
        parentPanel.setLayout(new BorderLayout());
    }

    public void setupPlugin(PluginProfile pluginProfile) {
        pluginProfile.addParameter(new ImportParameter<WeightedGraph>(PARAM_GRAPH, "The graph to view.", true, WeightedGraph.class));
        Parameter goScoringParam = new ImportParameter<MarkerScoring>(PARAM_SCORINGS, "The scoring to display.", true, MarkerScoring.class);
        pluginProfile.addParameter(goScoringParam);
    }

    public void execute(Parameters parameters, ExecutionStatus status) throws Exception {
        ImportParameter<WeightedGraph> param = (ImportParameter<WeightedGraph>) parameters.getParameter(PARAM_GRAPH);

        WeightedGraph weightedGraph = param.getValue();
        
        ImportParameter<MarkerScoring> scoring = (ImportParameter<MarkerScoring>)parameters.getParameter(PARAM_SCORINGS);
        MarkerScoring goScores = scoring.getValue();
        
        // Declared final so the Runnable below can use it.
        final JPanel panel = RadialGraphViewWithScoring.demo(weightedGraph, goScores);

        // Removing the old contents first means repeated runs do not stack views in the panel.
        parentPanel.removeAll();
        parentPanel.add(panel, BorderLayout.CENTER);
        parentPanel.revalidate();
        
        // center the graph later on the event thread, after the panel has been added
        SwingUtilities.invokeLater(new Runnable(){
        	public void run(){
        		// Assumes the first child of the panel returned by demo is a
        		// RadialGraphViewWithScoring. Any other first child makes this cast throw a
        		// ClassCastException on the event thread.
        		RadialGraphViewWithScoring graphView = (RadialGraphViewWithScoring)panel.getComponent(0);
        		graphView.doCentering();
        	}
        });        
    }
}
