package wb.plugins.aracne;

/**
 * A weighted edge between two nodes of a {@link WeightedGraph}.
 */
public class GraphEdge {

    private String node1;
    private String node2;
    private float weight;

    /**
     * Create an edge.
     * @param node1 the first node
     * @param node2 the second node
     * @param weight the weight
     */
    public GraphEdge(String node1, String node2, float weight) {
        this.node1 = node1;
        this.node2 = node2;
        this.weight = weight;
    }

    /**
     * Return the first node.
     * @return the first node
     */
    public String getNode1() {
        return node1;
    }

    /**
     * Return the second node.
     * @return the second node
     */
    public String getNode2() {
        return node2;
    }

    /**
     * Return the weight.
     * @return the weight
     */
    public float getWeight() {
        return weight;
    }
}
