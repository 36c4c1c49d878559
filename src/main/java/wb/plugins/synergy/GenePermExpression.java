/*
 * Rule based on orderings of marker values. Each entry in `perms` lists marker positions, and the
 * rule holds if the values at those positions rise strictly in that order for at least one entry.
 * Values come from marker names through a MarkerSet or from positions set with setMarkerIndices.
 * Instances are serialized in a fixed field order, sorted by ascending entropy, and displayed as
 * orderings of gene symbols.
 */
package wb.plugins.synergy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wb.api.StreamExportTools;
import wb.data.AnnotationsManager;
import wb.data.DataObject;
import wb.data.MarkerSet;

public class GenePermExpression implements Comparable<GenePermExpression>, DataObject, GeneExpression {

	private String name;
	private String[] markers;
	private int[] markerIndices;
	private List<int[]> perms;
	private double entropy;
	private double probability;

	public int getVersionNumber() {
		return 1;
	}

	public void writeToStream(DataOutputStream out) throws IOException {
		// The write order must match readFromStream; markerIndices is preceded by a presence flag.
		StreamExportTools.writeCollectionOfIntArrays(perms, out);
		out.writeUTF(name);
		out.writeDouble(entropy);
		out.writeDouble(probability);
		StreamExportTools.writeStringArray(markers, out);

		if (markerIndices != null) {
			out.writeBoolean(true);
			StreamExportTools.writeIntArray(markerIndices, out);
		} else {
			out.writeBoolean(false);
		}

	}

	public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
		StreamExportTools.readIntoCollectionOfIntArrays(perms, in);
		name = in.readUTF();
		entropy = in.readDouble();
		probability = in.readDouble();
		markers = StreamExportTools.readStringArray(in);

		if (in.readBoolean()) {
			markerIndices = StreamExportTools.readIntArray(in);
		}

	}

	public GenePermExpression() {
		perms = new ArrayList<int[]>();
	}

	public GenePermExpression(List<int[]> perms, double entropy,
			double probability, String[] markers) {
		this.perms = perms;
		this.entropy = entropy;
		this.probability = probability;
		this.markers = markers;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public double getEntropy() {
		return entropy;
	}

	public double getProbability() {
		return probability;
	}

	public List<int[]> getPerms() {
		return perms;
	}

	public int[] getMarkerIndices() {
		return markerIndices;
	}

	public void setMarkerIndices(int[] markerIndices) {
		this.markerIndices = markerIndices;
	}
	
	public String[] getMarkers() {
		return markers;
	}

	/**
	 * Requires setMarkerIndices first; markerIndices[i] gives the position in `values` of the i-th
	 * marker.
	 */
	public boolean evaluate(float[] values) {

		float[] v = new float[this.markerIndices.length];

		for(int i = 0; i < this.markerIndices.length; i++)
		{			
			v[i] = values[markerIndices[i]];
		}

		return doEvaluation(v);

	}

	public boolean evaluate(MarkerSet markerSet, float[] arrayValues) {

		// A null perms list sets no constraint, so every array matches.
		if(perms == null) return true;

		float[] v = new float[this.markers.length];

		for(int i = 0; i < this.markers.length; i++)
		{		
			int markerIndex = markerSet.getMarkerPositionByName(markers[i]);

			v[i] = arrayValues[markerIndex];

		}


		return doEvaluation(v);

	}

	/**
	 * Entries in each permutation index into `v`, that is, marker order, not array positions. The
	 * comparison is strict, so equal values fail. For example, perm {2,0,1} with v {0.5, 0.9, 0.1}
	 * checks 0.1 < 0.5 < 0.9 and matches. A permutation with fewer than two entries always
	 * matches, and an empty perms list gives false.
	 */
	private boolean doEvaluation(float[] v) {


		for(int[] indices: perms){
			boolean satisfied = true;
			for(int i = 1; i < indices.length; i++)
			{
				if(v[indices[i-1]] >= v[indices[i]])
				{
					satisfied = false;
					break;
				}
			}

			if(satisfied)
			{
				return true;
			}
		}

		return false;
	}

	public int compareTo(GenePermExpression o) {
		return Double.compare(entropy, o.entropy);
	}

	@Override
	public String toString() {
		AnnotationsManager am = AnnotationsManager.getManager();

		StringBuilder sb = new StringBuilder();

		boolean first = true;

		for(int[] indices : perms)
		{
			if(!first)
			{
				sb.append(" | ");
			}
			first = false;

			for(int i = 0; i < indices.length; i++)
			{
				if(i > 0)
				sb.append("<");
				// Falls back to the raw marker id when no gene symbol is known; with markers A and
				// B and perms {{0,1},{1,0}}, the output is "A<B | B<A".
				String name = am.getGeneSymbol(markers[indices[i]]);
				if(name == null)
				{
					name = markers[indices[i]];
				}
				sb.append(name);
			}
		}

		return sb.toString();
	}
}
