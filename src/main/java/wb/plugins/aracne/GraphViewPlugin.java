/*
 * Shows a WeightedGraph imported from another plugin. initialize stores the host panel and gives
 * it a BorderLayout. Each execute then replaces whatever the panel held with a new radial view of
 * the chosen graph. initialize must run before execute, because execute uses the stored panel.
 */
package wb.plugins.aracne;

import java.awt.BorderLayout;

import javax.swing.JPanel;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.VisualPlugin;
import wb.api.parameters.ImportParameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;

@Metadata(name="Graph Viewer", categorization="Visualization", version="1.0",
        author="Alex Doe and Sam Roe",
        description="Displays a graph using a circle-based layout.")
public class GraphViewPlugin extends VisualPlugin {

    public static final String PARAM_GRAPH = "Graph";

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
    }

    public void execute(Parameters parameters, ExecutionStatus status) throws Exception {
        ImportParameter<WeightedGraph> param = (ImportParameter<WeightedGraph>) parameters.getParameter(PARAM_GRAPH);

        WeightedGraph weightedGraph = param.getValue();

        JPanel panel = RadialGraphView.demo(weightedGraph);

        // Clearing first keeps only the latest graph on screen, and revalidate makes the layout
        // pick up the new child.
        parentPanel.removeAll();
        parentPanel.add(panel, BorderLayout.CENTER);
        parentPanel.revalidate();
    }
}
