/*
 * Builds a complete-link hierarchical clustering one item at a time. For each new leaf,
 * addNodeHelper cuts the current tree into fragments, keeping whole any subtree whose widest leaf
 * pair is closer together than the new item is to either of those two leaves. assemble then merges
 * the fragments plus the new leaf, greedily joining the two with the smallest complete-link
 * distance. Leaf ids are row indices into data, and later nodes take ids from items.length upward.
 * All distances are memoised in one DistanceCache keyed by node id, so ids must never repeat.
 */
package wb.plugins.clustering;

import java.util.HashSet;

import wb.plugins.analysis.HierarchicalClusterNode;
import wb.plugins.distance.Distance;
import wb.plugins.distance.EuclideanDistance;

/**
 * Implementation of incremental clustering using the complete-link metric.
 */
public class IncrementalCLink {
	private String[] items;
	private float[][] data;
	private Distance distanceFunction;
	private INode root;
	private DistanceCache distanceCache;
	private int id = 0;
	
	private int getNextID() {
		return id++;
	}
	
	
	/**
	 * A complete-link distance together with the ids of the two leaves that produce it; those
	 * leaves become the new node's active pair.
	 */
	static class DistanceInfo {
		float distance;
		int activeLeft;
		int activeRight;
		public DistanceInfo(float distance, int activeLeft, int activeRight) {
			this.distance = distance;
			this.activeLeft = activeLeft;
			this.activeRight = activeRight;
		}
	}
	
	/**
	 * Get the inter-node distance between two nodes, which is the maximum distance of any two leaf nodes in 
	 * the corresponding clusters. 
	 * @param node1
	 * @param node2
	 */
	private DistanceInfo getDistance(INode node1, INode node2) {
		// Node-to-node and leaf-to-leaf results share this cache, keyed by the two node ids.
		DistanceInfo cached = distanceCache.getDistance(node1.getId(), node2.getId());
		
		if (cached != null) return cached;
		
		DistanceInfo result = null;
			
		if (node1.isLeafNode() && node2.isLeafNode()) {
			result = new DistanceInfo(distanceFunction.computeDistance(data[node1.getId()], data[node2.getId()]), node1.getId(), node2.getId());
		}
		else if (node1.isLeafNode()) {
			DistanceInfo leftInfo = getDistance(node1, node2.getLeft());
			DistanceInfo rightInfo = getDistance(node1, node2.getRight());
			
			// Keeping the larger child distance makes the result the maximum over all leaf pairs;
			// on a tie the right result is kept.
			if (leftInfo.distance > rightInfo.distance) {
				result = leftInfo;
			}
			else {
				result = rightInfo;
			}
		}
		else {
			// Here node1 is internal, so it is split instead, with node2 passed first; for the
			// node {A,B} with A at (0,0) and B at (0,1) against leaf C at (0,3), this gives max(3
			// from A, 2 from B) = 3.
			DistanceInfo leftInfo = getDistance(node2, node1.getLeft());
			DistanceInfo rightInfo = getDistance(node2, node1.getRight());
			
			if (leftInfo.distance > rightInfo.distance) {
				result = leftInfo;
			}
			else {
				result = rightInfo;
			}
		}
		
		distanceCache.putDistance(node1.getId(), node2.getId(), result);
		
		return result;
		
		
		
	}
	
	private float getLeafDistance(int id1, int id2) {
		DistanceInfo cached = distanceCache.getDistance(id1, id2);
		if (cached != null) {
			return cached.distance;
		}
		else {
			cached = new DistanceInfo(distanceFunction.computeDistance(data[id1],data[id2]), id1, id2);
			distanceCache.putDistance(id1, id2, cached);
			return cached.distance;
		}
	}
	
	/**
	 * @param items the names of the items.
	 * @param values the data table.
	 * @param distance the distance function to use
	 */
	public IncrementalCLink(String[] items, float[][] values, Distance distance, int cacheSize) {
		this.items = items;
		data = values;
		distanceFunction = distance;
		root = null;
		// Internal node ids start after the leaf ids, which double as row indices into data.
		id = items.length;
		distanceCache = new DistanceCache(cacheSize);
	}
	
	public INode doClustering() {
		for(int i = 0 ; i < items.length; i++) {
			INode node = new INode(items[i], i);
			addNode(node);
			
			
		}
		
	
		
		return root;
	}
	
	private void addNode(INode node) {
		// The first item becomes the root; doClustering with no items returns null.
		if (root == null) {
			root = node;
		}
		else {
			HashSet<INode> fragments = new HashSet<INode>();
			addNodeHelper(node, root, fragments);
			fragments.add(node);
			
			
			root = assemble(fragments);
		}
	}
	
	/**
	 * Assemble a set of cluster fragments into a single cluster.  This is basically just the 
	 * hierarchical clustering algorithm, where instead of starting with n clusters I start with m 
	 * clusters.
	 * @param fragments
	 */
	private INode assemble(HashSet<INode> fragments) {
		while(fragments.size() > 1) {
			// The strict comparison below keeps the first minimal pair met in HashSet order, and
			// each pair is examined in both orders.
			DistanceInfo bestDistance = new DistanceInfo(Float.MAX_VALUE, -1, -1);
			INode bestNode1 = null;
			INode bestNode2 = null;
			
			for (INode node1 : fragments) {
				for (INode node2 : fragments) {
					if (node1 == node2) continue;
					
					DistanceInfo distanceInfo = getDistance(node1,node2);
					
					if (distanceInfo.distance < bestDistance.distance) {
						bestDistance = distanceInfo;
						bestNode1 = node1;
						bestNode2 = node2;
					}
				}
			}
			
			INode newNode = new INode(bestNode1, bestNode2, getNextID(), bestDistance.activeLeft, bestDistance.activeRight);
			
			// Swapping the two merged fragments for their parent shrinks the set by one on each
			// pass, so the loop ends with a single root.
			fragments.remove(bestNode1);
			fragments.remove(bestNode2);
			fragments.add(newNode);			
		}
		
		return fragments.iterator().next();
			
	}
	
	private void addNodeHelper(INode node, INode root, HashSet<INode> fragments) {
		if (root.isLeafNode()) {
			fragments.add(root);
		}
		else {
			INode left = root.getLeft();
			INode right = root.getRight();
			
			// The distance between the active pair is the subtree's widest complete-link distance.
			float rootDistance  = getLeafDistance(root.getActiveLeft(), root.getActiveRight());
			
			float leftDistance = getLeafDistance(root.getActiveLeft(),node.getId());
			float rightDistance = getLeafDistance(root.getActiveRight(), node.getId());
			
			// After A and B are joined at distance 1, adding C at (0,3) gives distances 3 and 2,
			// both above 1, so {A,B} stays one fragment and is then merged with C at 3. A distance
			// equal to rootDistance does not keep the subtree whole.
			if (leftDistance > rootDistance && rightDistance > rootDistance) {
				fragments.add(root);
			}
			else {
				// A child is split further only when the new item is strictly closer to the
				// matching active leaf than the subtree width; otherwise the child is kept as one
				// fragment.
				if (leftDistance < rootDistance) {
					addNodeHelper(node, left, fragments);
				}
				else {
					fragments.add(left);
				}
				
				if (rightDistance < rootDistance) {
					addNodeHelper(node, right, fragments);
				}
				else {
					fragments.add(right);
				}
			}
		}
		
	}
	
	/**
	 * Convert from internal cluster representation to public HierarchicalClusterNode 
	 * representation.
	 * @param node
	 */
	public static HierarchicalClusterNode convertCluster(INode node) {
		if (node.isLeafNode()) {
			return new HierarchicalClusterNode(node.getLeafName(), node.getId());
		}
		else {
			HierarchicalClusterNode left = convertCluster(node.getLeft());
			HierarchicalClusterNode right = convertCluster(node.getRight());
			// The node depth, not a merge distance, is passed for the internal node.
			return new HierarchicalClusterNode(left, right, node.getDepth());
		}
	}
	
	/**
	 * Test the Incremental CLink algorithm with a smallish set of data.
	 * @param args
	 */
	public static void main(String[] args) {
		// Five 2-D points are clustered with a cache size of 50, then printed as an indented tree.
		float[][] data = {{0,0},{0,1},{0,3},{6,8},{2,.5f}};
		String[] items = {"A","B","C","E","D"};
		
		
		IncrementalCLink clink = new IncrementalCLink(items, data, new EuclideanDistance(), 50);
		INode root = clink.doClustering();
	
		
		System.out.println("--- COMPLETE ---");
		root.printCluster(System.out);
		System.out.println();
			
	}
	
}
