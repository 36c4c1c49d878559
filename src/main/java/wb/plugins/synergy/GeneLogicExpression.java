/*
 * Boolean rule over marker values, written as an OR of terms. Each term requires some markers to
 * be low (at or below a cutoff) and others to be high (above it). Values are looked up by marker
 * name through a MarkerSet, or by positions set earlier with setMarkerIndices. Per-marker cutoffs
 * in `thresholds` take priority over the single `threshold`. The formula also serves as the name,
 * and instances sort by ascending entropy.
 */
package wb.plugins.synergy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wb.api.StreamExportTools;
import wb.data.DataObject;
import wb.data.MarkerSet;

public class GeneLogicExpression implements Comparable<GeneLogicExpression>, DataObject, GeneExpression {

	private List<Term> terms;

	private double entropy;
	private double probability;
	/**
	 * Used as the cutoff only while `thresholds` is null.
	 */
	private double threshold;
	
	private String[] markers;
	private String formula;

	private int[] markerIndices;
	
	/**
	 * Per-marker cutoffs, indexed like `markers`; when non-null they replace the single threshold
	 * at every position.
	 */
	private float[] thresholds;

	public int getVersionNumber() {
		return 1;
	}

	/**
	 * The field order must match readFromStream exactly; each optional array is preceded by a
	 * boolean that says whether it is present.
	 */
	public void writeToStream(DataOutputStream out) throws IOException {
		StreamExportTools.writeCollection(terms, out);
		out.writeDouble(entropy);
		out.writeDouble(probability);
		out.writeDouble(threshold);
		StreamExportTools.writeStringArray(markers, out);
		out.writeUTF(formula);
		if(markerIndices != null)
		{
			out.writeBoolean(true);
			StreamExportTools.writeIntArray(markerIndices, out);
		}
		else
		{
			out.writeBoolean(false);
		}
		
		if(thresholds != null)
		{
			out.writeBoolean(true);
			StreamExportTools.writeFloatArray(thresholds, out);
		}
		else
		{
			out.writeBoolean(false);
		}
		
		
	}

	/**
	 * Passes the existing terms list to be filled, which relies on the no-argument constructor
	 * having created it; a false flag leaves that field unchanged.
	 */
	public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
		StreamExportTools.readIntoCollection(Term.class, terms, in);
		entropy = in.readDouble();
		probability = in.readDouble();
		threshold = in.readDouble();
		markers = StreamExportTools.readStringArray(in);
		formula = in.readUTF();
		if(in.readBoolean())
		{
			markerIndices = StreamExportTools.readIntArray(in);
		}
		if(in.readBoolean())
		{
			thresholds = StreamExportTools.readFloatArray(in);
		}
	}

	public GeneLogicExpression() {
		terms = new ArrayList<Term>();
	}

	public GeneLogicExpression(List<Term> terms, double entropy,
			double probability, String[] markers, String formula, double threshold) {
		this.terms = terms;
		this.entropy = entropy;
		this.probability = probability;
		this.markers = markers;
		this.formula = formula;
		this.threshold = threshold;
	}

	public GeneLogicExpression(List<Term> terms, double entropy,
			double probability, String[] markers, String formula, float[] thresholds) {
		this.terms = terms;
		this.entropy = entropy;
		this.probability = probability;
		this.markers = markers;
		this.formula = formula;
		this.thresholds = thresholds;
	}

	public int compareTo(GeneLogicExpression o) {
		return Double.compare(entropy, o.entropy);
	}

	public void setMarkerIndices(int[] markerIndices) {
		this.markerIndices = markerIndices;
	}

	/**
	 * Requires setMarkerIndices to have been called; markerIndices[i] is the position of the i-th
	 * marker in `values`. The given threshold is used instead of the stored one, unless per-marker
	 * thresholds are set.
	 */
	public boolean evaluate(float[] values, double threshold) {
		
		float[] v = new float[this.markerIndices.length];
		
		for(int i = 0; i < this.markerIndices.length; i++)
		{			
			v[i] = values[markerIndices[i]];
		}
		
		return doEvaluation(v, threshold);
		
	}
	
	
	/**
	 * Resolves every marker name on each call and uses the stored threshold.
	 */
	public boolean evaluate(MarkerSet markerSet, float[] arrayValues) {
		
		float[] v = new float[this.markers.length];
		
		for(int i = 0; i < this.markers.length; i++)
		{
			int markerIndex = markerSet.getMarkerPositionByName(markers[i]);
			v[i] = arrayValues[markerIndex];
		}
		
		return doEvaluation(v, threshold);
		
	}

	/**
	 * @param v the values of the expression's markers, in marker order
	 * @param threshold the threshold between low and high values, where no per-marker thresholds are set
	 * @return true if any term is satisfied by the values
	 */
	private boolean doEvaluation(float[] v, double threshold) {
		
		for (Term term : terms) {
			
			boolean passed = true;
			
			// Position j of a term's varVals refers to marker j in `v`.
			for(int j = 0; j < term.getVarVals().length; j++)
			{
				byte b = term.getVarVals()[j];
				
				// A 0 requires the value to be at or below the cutoff, a 1 requires it to be
				// above, and any other byte places no constraint. With varVals {0,1} and cutoff
				// 0.5, the values {0.3, 0.8} pass, while {0.6, 0.8} fail on the first marker.
				if(b == 0)
				{
					if(v[j] > (thresholds != null ? thresholds[j] : threshold))
					{
						passed = false;
						break;
					}
				}
				else
				{
					if(b == 1)
					{
						if(v[j] <= (thresholds != null ? thresholds[j] : threshold))
						{
							passed = false;
							break;
						}
					}
				}
			}
			
			if(passed)
			{
				return true;
			}
		}

		// Reached when no term passes, including when there are no terms at all.
		return false;
	}

	public List<Term> getTerms() {
		return terms;
	}

	public double getEntropy() {
		return entropy;
	}

	public double getProbability() {
		return probability;
	}

	public String getFormula() {
		return formula;
	}

	public String[] getMarkers() {
		return markers;
	}
	
	public double getThreshold() {
		return threshold;
	}
	
	public void setThreshold(double threshold) {
		this.threshold = threshold;
	}
	
	public float[] getThresholds() {
		return thresholds;
	}
	
	/**
	 * Overwrites the formula, which is also what getName, toString and serialization use.
	 */
	public void setName(String name) {
		formula = name;
	}
	
	public String getName() {
		return formula;
	}

	@Override
	public String toString() {
		return formula;
	}
	
}
