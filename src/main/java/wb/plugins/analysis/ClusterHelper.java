package wb.plugins.analysis;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds cluster trees from the merge steps of a linkage.
 */
public class ClusterHelper {

    /**
     * Build the tree of the merge steps of {@link SingleLinkage#computeLinkage}; an inner node's height is its depth.
     * @param steps the merge steps
     * @param labels the labels of the items
     * @return the root of the tree
     */
    public HierarchicalClusterNode convertTwoDimArrayToCluster(int[][] steps, String[] labels) {
        List<HierarchicalClusterNode> nodes = new ArrayList<HierarchicalClusterNode>();
        for (int i = 0; i < labels.length; i++) {
            nodes.add(new HierarchicalClusterNode(labels[i], i));
        }
        for (int[] step : steps) {
            HierarchicalClusterNode left = nodes.get(step[0]);
            HierarchicalClusterNode right = nodes.get(step[1]);
            nodes.add(new HierarchicalClusterNode(left, right, Math.max(left.getHeight(), right.getHeight()) + 1));
        }
        return nodes.get(nodes.size() - 1);
    }
}
