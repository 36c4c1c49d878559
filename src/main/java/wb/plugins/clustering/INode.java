package wb.plugins.clustering;

import java.io.PrintStream;

/**
 * Representation of a node of the incremental cluster graph. 
 */
public class INode {
	private int id;
	private String leafName;
	private INode left, right;
	/**
	 * Ids of the two leaves recorded when this node was merged; -1 on leaves.
	 */
	private int activeLeft, activeRight;
	private int depth;
	
	/**
	 * Construct a leaf node.
	 * @param leafName if this is a leaf node the name of the item, otherwise null
	 * @param id the unique id of the node
	 */
	public INode(String leafName, int id) {
		this.id = id;
		this.leafName = leafName;
		left = null;
		right = null;
		activeLeft = -1;
		activeRight = -1;
		depth = 0;
		
	}
	
	/**
	 * Construct a non-leaf node.
	 * @param left
	 * @param right
	 */
	public INode(INode left, INode right, int id, int activeLeft, int activeRight) {
		this.left = left;
		this.right = right;
		this.leafName = null;
		this.id = id;
		this.activeLeft = activeLeft;
		this.activeRight = activeRight;
		// Depth is the longest path down to a leaf, and 0 for leaves. Both children must be
		// non-null.
		this.depth = Math.max(left.depth, right.depth) + 1;
	}
	
	
	public boolean isLeafNode() {
		// Leafness follows the name, so a leaf built with a null name reads as internal.
		return leafName != null;
	}
	
	public int getId() {return id;}
	public INode getLeft() {return left;}
	public INode getRight() {return right;}
	public String getLeafName() {return leafName;}
	public int getActiveLeft() {return activeLeft;}
	public int getActiveRight() {return activeRight;}
	public int getDepth() {return depth;}
	
	@Override
	public boolean equals(Object o) {
		if (this == o) return true;
		if (o == null || getClass() != o.getClass()) return false;

		INode iNode = (INode) o;

		// Equality and hash use only the id, so ids must be unique among nodes kept in one set.
		if (id != iNode.id) return false;

		return true;
	}

	@Override
	public int hashCode() {
		return id;
	}
	
	@Override
	public String toString() {
		if (isLeafNode()) {
			return leafName;
		}
		else {
			return "(" + id + ")";
		}
			
		
	}
	
	/**
	 * Print the cluster to the given stream in a nice easily readable format.
	 * @param out
	 */
	public void printCluster(PrintStream out) {
		// Prints in order: left subtree, then this node indented four spaces per depth level, then
		// right subtree.
		if (left == null) {
			out.println(this);
		}
		else  {
			left.printCluster(out);
			for(int i = 0; i < depth * 4; i++) {
				out.print(' ');
			}
			out.println(this);
			right.printCluster(out);
		}
	}
	
	
}
