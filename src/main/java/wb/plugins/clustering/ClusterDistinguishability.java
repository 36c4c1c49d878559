package wb.plugins.clustering;

import java.util.Set;

import wb.plugins.analysis.HierarchicalClusterNode;

/**
 * Routines for measuring how dinstinguishable two clusters are.
 */
public class ClusterDistinguishability {


	
	/**
	 * An object containing the score and number statistics for a subtree.  Used by 
	 * recursive method.
	 */
	private static class ClusterStats {
		public double score;
		public int numCases, numControls;
		public ClusterStats(double score, int numCases, int numControls) {
			this.score = score;
			this.numCases = numCases;
			this.numControls = numControls;
		}
	}
	
	/**
	 * Compute the distinguishably score between a set of cases and a set of controls for a given
	 * cluster tree.
	 * @param cluster the root of the hierarchical cluster tree
	 * @param cases the set of case microarray names
	 * @param controls the set of control microarray names
	 * @return the distinguishability score between 0 and 1
	 */
	public static double computeDistinguishability(HierarchicalClusterNode cluster, Set<String> cases, Set<String> controls) {
		double totalHeight = cluster.getHeight();
		ClusterStats stats = computeHelper(cluster, cases, controls, totalHeight, totalHeight);
		
		// Divides by the number of leaves found in either set. If no leaf is in either set, this
		// is 0/0 and the result is NaN.
		return stats.score / (stats.numCases + stats.numControls);
	}
	
	
	/**
	 * Recusive helper method for computeDistinguishability.
	 */
	private static ClusterStats computeHelper(HierarchicalClusterNode cluster, Set<String> cases, Set<String> controls, 
			double parentHeight, double totalHeight) {
		if (cluster.isLeaf()) {
			String item = cluster.getLeafLabel();
			
			if (cases.contains(item)) {
				// A label that is in both sets is counted as a case only.
				return new ClusterStats(0, 1 ,0);
			}
			else if (controls.contains(item)) {
				return new ClusterStats(0, 0, 1);
			}
			else {
				return new ClusterStats(0, 0, 0);
			}
		}
		else {
			HierarchicalClusterNode left = cluster.getLeftChild();
			HierarchicalClusterNode right = cluster.getRightChild();
			
			double height = cluster.getHeight();
			// Share of the whole tree height spanned by the branch above this node. For example, a
			// total of 10, a parent at 10 and a node at 4 give 0.6. The root's own branch is
			// always 0, and a tree of height 0 makes this NaN.
			double heightRatio = (parentHeight - height) / totalHeight;

			
			ClusterStats leftStats = computeHelper(left, cases, controls, height, totalHeight);
			ClusterStats rightStats = computeHelper(right, cases, controls, height, totalHeight);
			
			int totalCases = leftStats.numCases + rightStats.numCases;
			int totalControls = leftStats.numControls + rightStats.numControls;
			double totalItems = totalCases + totalControls;
			
			double mi;
			
			// A cluster holding only one kind, or nothing, counts as fully pure. This also keeps
			// the logs below from dividing by a zero count.
			if (totalControls == 0 || totalCases == 0) {
				mi = 1;
			}
			else {
				// One minus the binary entropy of the case/control split: 2 cases and 2 controls
				// give 0, while 3 and 1 give about 0.19.
				mi = 1.0 - ( (totalCases/totalItems) * Math.log(totalItems/totalCases) + 
						(totalControls/totalItems) * Math.log(totalItems/totalControls) ) / Math.log(2);
			}
			
			
			
			double recursive = leftStats.score + rightStats.score;
			
			// Each node adds purity times branch share times its labelled leaf count, plus the
			// totals of its subtrees.
			return new ClusterStats(heightRatio * mi * totalItems +  recursive, totalCases, totalControls);
		}
		
	}
	
}
