package wb.script;

import java.io.File;

import wb.plugins.aracne.GraphLoaderPlugin;
import wb.plugins.aracne.WeightedGraph;

/**
 * Runs the Graph Loader from a script.
 */
public class ScriptGraphLoaderPlugin extends ScriptRunner {

    /**
     * Create the runner of the plugin.
     */
    public ScriptGraphLoaderPlugin() {
        super(new GraphLoaderPlugin());
    }

    /**
     * Load an adjacency matrix file.
     * @param file the file
     * @param threshold the threshold of the edges kept, in percent
     * @throws Exception if the file is missing or cannot be read
     */
    public void execute(File file, double threshold) throws Exception {
        // Parameters go as name and value pairs, and the file is passed by its path.
        run(GraphLoaderPlugin.PARAM_FILE, file.getPath(), GraphLoaderPlugin.PARAM_THRESHOLD, threshold);
    }

    /**
     * Return the loaded graph.
     * @return the graph
     */
    public WeightedGraph getWeightedGraph() {
        // The graph exported by the run of execute.
        return getExport(WeightedGraph.class);
    }
}
