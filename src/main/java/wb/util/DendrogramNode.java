/*
 * Converts a HierarchicalClusterNode tree into a tree of pixel-positioned nodes for drawing a
 * dendrogram. constructDendogram starts the recursive helper, which visits left children before
 * right ones and gives leaves consecutive indices. Leaf i is placed at the centre of slot i, where
 * each slot is width/n wide. An inner branch sits at the midpoint of its child node's span. Node
 * heights scale each cluster's height against the root cluster's height.
 */
package wb.util;

import wb.plugins.analysis.HierarchicalClusterNode;

public class DendrogramNode
{
	private int leftX, rightX, height, index;
	private DendrogramNode left, right;
	private boolean trimmed = false;

	public DendrogramNode(int h)
	{
		height = h;
	}
	
	public boolean isTrimmed() {return trimmed;}
	public int getHeight() {return height;}
	public int getLeftX() {return leftX;}
	public int getRightX() {return rightX;}
	public DendrogramNode getLeft() {return left;}
	public DendrogramNode getRight() {return right;}
	public int getIndex() {return index;}
	public boolean isLeafNode() {return left == null;}

	/**
	 * Returns the next unused leaf index, so numbering on the right side carries on after the
	 * whole left subtree; e.g. width 100, n 4 and index 1 give x = (3*100)/4/2 = 37.
	 */
	private static int constructDendogramHelper(HierarchicalClusterNode cluster, DendrogramNode node, int width, int height, int n, double maxHeight, int index)
	{
		// A cluster with a nonzero score marks its node as trimmed.
		if (cluster.getScore() != 0)
			node.trimmed = true;

		HierarchicalClusterNode left = cluster.getLeftChild();
		if (left.isLeaf())
		{
			node.leftX = (int) (((double) (index * 2 + 1) * width) / n / 2.0);
			node.index = index;
			index++;
		}
		else
		{
			// A leaf child gets no node of its own, only an x position, so isLeafNode reports true
			// once the left child is a leaf.
			DendrogramNode leftNode = new DendrogramNode((int) (left.getHeight() * height / maxHeight));
			node.left = leftNode;
			index = constructDendogramHelper(left, leftNode, width, height, n, maxHeight, index);
			node.leftX = (leftNode.leftX + leftNode.rightX) / 2;
		}

		HierarchicalClusterNode right = cluster.getRightChild();
		if (right.isLeaf())
		{
			node.rightX = (int) (((double) (index * 2 + 1) * width) / n / 2.0);
			node.index = index;
			index++;
		}
		else
		{
			DendrogramNode rightNode = new DendrogramNode((int) (right.getHeight() * height / maxHeight));
			node.right = rightNode;
			index = constructDendogramHelper(right, rightNode, width, height, n, maxHeight, index);
			node.rightX = (rightNode.leftX + rightNode.rightX) / 2;
		}
		return index;
	}
	
	public static DendrogramNode constructDendogram(HierarchicalClusterNode cluster, int width, int height, int n)
	{
		// A tree that is one leaf yields a single node centred in the width at full height.
		if (cluster.isLeaf())
		{
			DendrogramNode node = new DendrogramNode(height);
			node.leftX = width/2;
			node.rightX = width/2;
			node.index = 0;
			return node;
		}
		DendrogramNode node = new DendrogramNode(height);
		constructDendogramHelper(cluster, node, width, height, n, cluster.getHeight(), 0);
		return node;
	}
	
	@Override
	public String toString()
	{
		return "Left: "+leftX+", Right: "+rightX+", Height: "+height;
	}
}
