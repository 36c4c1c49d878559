/*
 * Reads a tab-separated adjacency file line by line, builds a WeightedGraph named after the file,
 * keeps only edges whose weight reaches the threshold, and exports the graph. Each data line
 * starts with a source node, followed by alternating neighbor and weight tokens. Lines starting
 * with ">" are skipped, and lines with a single token add nothing.
 */
package wb.plugins.aracne;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.NonVisualPlugin;
import wb.api.parameters.DoubleParameter;
import wb.api.parameters.FileParameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;

@Metadata(name="Graph Loader", categorization="File Loading", version="1.0",
        author="Alex Doe and Sam Roe",
        wiki="Graph Loader",
        description="Loads a graph from a text adjacency matrix format.")
public class GraphLoaderPlugin extends NonVisualPlugin {

    public static final String PARAM_FILE = "Adjacency Matrix File";
    public static final String PARAM_THRESHOLD = "Mutual Information Threshold";
    static Log log = LogFactory.getLog(GraphLoaderPlugin.class);

    /**
     * Allow the plugin to setupParameters itself. Parameters should be added to the plugin profile.
     *
     * @param pluginProfile The profile for the plugin.
     */
    public void setupPlugin(PluginProfile pluginProfile) {

        pluginProfile.addParameter(new FileParameter(PARAM_FILE, "The adjacency matrix file to load", true, null, null, new String[]{"adj"}));
        pluginProfile.addParameter(new DoubleParameter(PARAM_THRESHOLD, "The cutoff value below which edges should be dropped.", true, 0.2, 0.2));

        pluginProfile.addExportDescriptor(WeightedGraph.class, "The loaded and filtered graph.");
    }

    /**
     * Perform the analysis.
     *
     * @param parameters    The profile containing the parameter values.
     * @param status The status message to report progress back to the user.
     */
    public void execute(Parameters parameters, ExecutionStatus status) throws Exception {

        FileParameter fileParam = (FileParameter) parameters.getParameter(PARAM_FILE);
        File file = fileParam.getFile();
        DoubleParameter thresholdParam = (DoubleParameter) parameters.getParameter(PARAM_THRESHOLD);
        // The entered value is divided by 100 before use, so the default 0.2 becomes a cutoff of
        // 0.002.
        double threshold = thresholdParam.getValue()/100;

        BufferedReader in = new BufferedReader(new FileReader(file));

        String line = in.readLine();

        WeightedGraph graph = new WeightedGraph(file.getName());
        int numEdges = 0;

        while(line != null) {
            if (!line.startsWith(">")) {
                String[] tokens = line.split("\t");
                if (tokens.length > 1) {
                    String node1 = tokens[0];
                    // Counts the neighbor/weight pairs after the first token. For "A\tB\t0.5\tC"
                    // there are 4 tokens, so n = 3/2 = 1: only B with 0.5 is read, and the
                    // unpaired C is ignored.
                    int n = (tokens.length - 1)/2;
                    for (int i = 0; i < n; i++) {
                        String node2 = tokens[i * 2 + 1];
                        String weightString = tokens[i * 2 + 2];
                        double weight;
                        try {
                            weight = Double.parseDouble(weightString);
                        }
                        catch (NumberFormatException nfe) {
                            // A weight that does not parse becomes -1.0, so any cutoff above -1.0
                            // drops that edge.
                            weight = -1.0;
                        }
                        // The comparison is inclusive, so with a cutoff of 0.002 a weight of
                        // exactly 0.002 is kept. Nodes are added only for kept edges, so a node
                        // whose edges are all dropped never appears in the graph.
                        if (weight >= threshold) {
                            graph.addNode(node1);
                            graph.addNode(node2);
                            graph.addEdge(node1, node2, (float) weight);
                            numEdges++;
                        }

                    }
                }
            }
            line = in.readLine();
        }

        in.close();

        // numEdges counts every kept pair, including a pair that repeats an edge already read
        // earlier in the file.
        log.debug("Number of edges: " + numEdges);

        export(graph, graph.getName());

    }
}
