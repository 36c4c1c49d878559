package wb.plugins.analysis;

/**
 * A node of a hierarchical cluster tree: a leaf holding one labelled item, or an inner node joining two subtrees
 * at a height.
 */
public class HierarchicalClusterNode {

    private String leafLabel;
    private int id;
    private HierarchicalClusterNode left;
    private HierarchicalClusterNode right;
    private double height;
    private double score;

    /**
     * Create a leaf.
     * @param leafLabel the label of the item
     * @param id the id of the item
     */
    public HierarchicalClusterNode(String leafLabel, int id) {
        this.leafLabel = leafLabel;
        this.id = id;
    }

    /**
     * Create an inner node.
     * @param left the left subtree
     * @param right the right subtree
     * @param height the height at which the subtrees join
     */
    public HierarchicalClusterNode(HierarchicalClusterNode left, HierarchicalClusterNode right, double height) {
        this.left = left;
        this.right = right;
        this.height = height;
    }

    /**
     * Whether this node is a leaf.
     * @return true for a leaf
     */
    public boolean isLeaf() {
        return left == null;
    }

    /**
     * Return the label of a leaf's item.
     * @return the label, null for an inner node
     */
    public String getLeafLabel() {
        return leafLabel;
    }

    /**
     * Return the left subtree.
     * @return the left subtree, null for a leaf
     */
    public HierarchicalClusterNode getLeftChild() {
        return left;
    }

    /**
     * Return the right subtree.
     * @return the right subtree, null for a leaf
     */
    public HierarchicalClusterNode getRightChild() {
        return right;
    }

    /**
     * Return the height at which the subtrees join, 0 for a leaf.
     * @return the height
     */
    public double getHeight() {
        return height;
    }

    /**
     * Return the score of the node; a node with a non-zero score is drawn as trimmed.
     * @return the score
     */
    public double getScore() {
        return score;
    }
}
