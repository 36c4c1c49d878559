/*
 * Holds a named graph of string nodes and weighted edges that can be written to and read from a
 * binary stream and exported as a table. Nodes and edges are kept apart: addEdge does not add its
 * endpoints, so callers add the nodes themselves. writeToStream and readFromStream must keep the
 * same field order: name, node collection, edge count, then node1, node2 and weight for each edge.
 */
package wb.plugins.aracne;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import wb.api.StreamExportTools;
import wb.api.TabularExportable;
import wb.api.TabularOutput;
import wb.data.DataObject;

public class WeightedGraph implements DataObject, TabularExportable {

    private String name = "Unknown";
    private Set<String> nodes = new HashSet<String>();
    private List<GraphEdge> edges = new ArrayList<GraphEdge>();

    protected WeightedGraph() {
    }

    public WeightedGraph(String name) {
        this();
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersionNumber() {
        return 1;
    }

    public void writeToStream(DataOutputStream out) throws IOException {
        out.writeUTF(name);

        // Output each node.
        StreamExportTools.writeStringCollection(nodes, out);

        // Output each edge.
        int n = edges.size();
        out.writeInt(n);
        for(int i=0; i<n; i++) {
            GraphEdge edge = edges.get(i);
            out.writeUTF(edge.getNode1());
            out.writeUTF(edge.getNode2());
            out.writeFloat(edge.getWeight());
        }
    }

    /**
     * Edges read here are appended to the existing list.
     */
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        name = in.readUTF();

        // Read in each node.
        StreamExportTools.readIntoStringCollection(nodes, in);

        // Read in each edge.
        int n = in.readInt();
        for(int i=0; i<n; i++) {
            String node1 = in.readUTF();
            String node2 = in.readUTF();
            float weight = in.readFloat();

            GraphEdge edge = new GraphEdge(node1, node2, weight);
            edges.add(edge);
        }
    }

    public void addNode(String node) {
        nodes.add(node);
    }

    /**
     * Returns the live set, so changes made by the caller alter the graph.
     */
    public Set<String> getNodes() {
        return nodes;
    }

    /**
     * Stores the endpoints in sorted order, so addEdge("b", "a", w) and addEdge("a", "b", w)
     * produce the same edge. Duplicates are not checked, and both would be kept.
     */
    public void addEdge(String node1, String node2, float weight) {
        // Ensure the first is lexographically first.
        String a, b;
        if(node1.compareTo(node2) <= 0) {
            a = node1;
            b = node2;
        } else {
            a = node2;
            b = node1;
        }

        GraphEdge edge = new GraphEdge(a, b, weight);
        edges.add(edge);
    }

    public List<GraphEdge> getEdges() {
        return edges;
    }

    /**
     * Scans all edges and matches either endpoint.
     */
    public List<GraphEdge> getEdgesForNode(String node) {
        List<GraphEdge> result = new ArrayList<GraphEdge>();
        for(GraphEdge graphEdge : edges) {
            if(graphEdge.getNode1().equals(node) || graphEdge.getNode2().equals(node)) {
                result.add(graphEdge);
            }
        }

        return result;
    }

    /**
     * Writes one sheet named after the graph, a header row, then one row per edge in insertion
     * order.
     */
    public boolean exportTabular(TabularOutput out) throws Exception {
        out.nextSheet(name);

        out.writeHeader("Node 1");
        out.writeHeader("Node 2");
        out.writeHeader("Weight");
        out.nextRow();

        for (GraphEdge edge : edges) {
            out.writeString(edge.getNode1());
            out.writeString(edge.getNode2());
            out.writeNumber(edge.getWeight());
            out.nextRow();
        }

        return true;
    }
}
