/*
 * Stores one microarray's name with three parallel per-marker arrays: values, p-values and
 * detection status characters. removeValues and reindexValues update all three in step, using the
 * same position conventions as MarkerSet's removeMarkers and reindexMarkers. makeCopy duplicates
 * every array.
 */
package wb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import wb.api.StreamExportTools;
import wb.api.StreamExportable;

public class Microarray implements NamedObject, StreamExportable {
	
	public static final char STATUS_PRESENT = 'P';
	public static final char STATUS_MARGINAL = 'M';
	public static final char STATUS_ABSENT = 'A';

	private String name;
	private float[] values;
	private float[] pValues;
	/**
	 * One of the STATUS_ characters per position.
	 */
	private char[] detections;
	
	@Override
	public int getVersionNumber() {
		return 1;
	}

	@Override
	public void writeToStream(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		StreamExportTools.writeFloatArray(values, out);
		StreamExportTools.writeFloatArray(pValues, out);
		StreamExportTools.writeCharArray(detections, out);
	}

	@Override
	public void readFromStream(DataInputStream in, int versionNumber)
			throws IOException {
		name = in.readUTF();
		values = StreamExportTools.readFloatArray(in);
		pValues = StreamExportTools.readFloatArray(in);
		detections = StreamExportTools.readCharArray(in);		
	}
	
	/**
	 * Leaves every field null; readFromStream fills them.
	 */
	public Microarray() {
		
	}
	
	public Microarray(String name) {
		this.name = name;
	}
	
	public Microarray(String name, float[] values, float[] pValues, char[] detections) {
		this.name = name;
		this.values = values;
		this.pValues = pValues;
		this.detections = detections;
	}
	
	/**
	 * Fills pValues with zeros and marks every detection present, so three values give p-values
	 * [0, 0, 0] and detections [P, P, P].
	 */
	public Microarray(String name, float[] values) {
		this.name = name;
		this.values = values;
		int n = values.length;
		pValues = new float[n];
		detections = new char[n];
		for (int i = 0; i < n; ++i) detections[i] = Microarray.STATUS_PRESENT;
	}
	
	public String getName() {
		return name;
	}
	
	public int size() {
		return values.length;
	}
	
	public float[] getValues() {
		return values;
	}
	
	public float[] getpValues() {
		return pValues;
	}
	
	public char[] getDetections() {
		return detections;
	}
	
	/**
	 * Expects positions to be sorted ascending, distinct and in range. A null pValues or
	 * detections array stays null. Example: values [10, 20, 30, 40] with positions [1, 2] give n =
	 * 2, keep 10 at 0, skip two entries, and put 40 at 1.
	 */
	public void removeValues(int[] positions) {
		if (positions.length == 0) {
			return;
		}
		int n = values.length - positions.length;
		int skipped = 0;
		float[] newValues = new float[n];
		float[] newPValues = null;
		if (pValues != null) {
			newPValues = new float[n];
		}
		char[] newDetections = null;
		if (detections != null) {
			newDetections = new char[n];
		}
		for (int i = 0; i < values.length; ++i) {
			if (skipped < positions.length && i == positions[skipped]) {
				++skipped;
			} else {
				newValues[i - skipped] = values[i];
				if (pValues != null) {
					newPValues[i - skipped] = pValues[i];
				}
				if (detections != null) {
					newDetections[i - skipped] = detections[i];
				}
			}
		}
		values = newValues;
		pValues = newPValues;
		detections = newDetections;
	}
	
	/**
	 * indices[i] is the old position copied to i, so all three arrays take the length of indices.
	 */
	public void reindexValues(int[] indices) {
		int n = indices.length;
		float[] newValues = new float[n];
		float[] newPValues = new float[n];
		char[] newDetections = new char[n];
		for (int i = 0; i < indices.length; ++i) {
			newValues[i] = values[indices[i]];
			newPValues[i] = pValues[indices[i]];
			newDetections[i] = detections[indices[i]];
		}
		values = newValues;
		pValues = newPValues;
		detections = newDetections;
	}
	
	/**
	 * New arrays are allocated and filled, so changes to the copy leave this microarray untouched.
	 */
	public Microarray makeCopy() {
		Microarray copy = new Microarray(name);
		copy.values = new float[values.length];
		copy.pValues = new float[pValues.length];
		copy.detections = new char[detections.length];
		System.arraycopy(values, 0, copy.values, 0, values.length);
		System.arraycopy(pValues, 0, copy.pValues, 0, pValues.length);
		System.arraycopy(detections, 0, copy.detections, 0, detections.length);
		return copy;
	}

}
