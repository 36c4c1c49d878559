/*
 * Builds small in-memory fixtures for tests and loads sample data files through the script loader
 * plugins. The fixture sizes are tied together: every microarray gets the same ten values,
 * p-values and detection codes. createTestMicroarraySet sizes its marker set from the length of
 * the value array, so the array length and the marker count agree. The scoring helpers give each
 * marker or microarray its position as its score.
 */
package wb.test.util;

import java.io.File;

import wb.data.Marker;
import wb.data.MarkerScoring;
import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarrayScoring;
import wb.data.MicroarraySet;
import wb.plugins.aracne.WeightedGraph;
import wb.script.ScriptExpressionMatrixLoaderPlugin;
import wb.script.ScriptGraphLoaderPlugin;

public class TestData {
	public static final String MARKER1 = "TestName1";
	
	public static final String MARKER2 = "TestName2";
	
	public static final String TEST_MICROARRAY_NAME = "TestArray";
	
	public static final String TEST_CHIPTYPE = "U95v2";
	
	public static final String TEST_SETNAME = "MASetName";
	
	/**
	 * A relative path, resolved against the working directory when the default loader runs.
	 */
	public static final String TEST_DATA_SET_EXP = "data/estrogenWithLabels.exp";
	
	public static final String HG_U95_AV2_ANNOT_CSV = "data/HG_U95Av2_annot.csv";
	
	public static MarkerSet createTestMarkerSet() {
		MarkerSet mset = new MarkerSet();
		mset.addMarker(new Marker(MARKER1));
		mset.addMarker(new Marker(MARKER2));
		return mset;
	}
	
	public static MarkerSet createTestMarkerSet(Marker[] markers) {
		MarkerSet mset = new MarkerSet();
		for (Marker marker : markers) {mset.addMarker(marker);}
		return mset;
	}
	
	/**
	 * Names run from "Test Marker 0" up to numMarkers minus one; zero gives an empty array.
	 */
	public static Marker[] createTestMarkers(int numMarkers) {
		Marker[] markers = new Marker[numMarkers];
		for (int i = 0; i < markers.length; i++) {
			markers[i] = new Marker("Test Marker " + i);
		}
		return markers;
	}
	
	public static MicroarraySet createTestMicroarraySet(int setSize) {
		return createTestMicroarraySet(setSize, 0);
	}
	
	/**
	 * startNumberingAt shifts only the array names; e.g. size 2 starting at 3 yields "Test Array
	 * 3" and "Test Array 4".
	 */
	public static MicroarraySet createTestMicroarraySet(int setSize, int startNumberingAt) {
		MicroarraySet set = new MicroarraySet(TEST_SETNAME, "Identifier", TEST_CHIPTYPE,
				createTestMarkerSet(createTestMarkers(createTestArrayValues().length)));
		for (int i = 0; i < setSize; i++) {
			set.addMicroarray(createTestMicroArray("Test Array " + (i+startNumberingAt)));
		}
		return set;
	}
	
	public static Microarray createTestMicroArray() {
		return new Microarray(TEST_MICROARRAY_NAME, createTestArrayValues(),
				getTestPValues(), getTestDetections());
	}
	
	public static Microarray createTestMicroArray(String name) {
		return new Microarray(name, createTestArrayValues(),
				getTestPValues(), getTestDetections());
	}
	
	/**
	 * Creates a simple MarkerScoring for which the scores have the same value as the index in the
	 * marker set.
	 */
	public static MarkerScoring createTestMarkerScoring(MicroarraySet set) {
		MarkerScoring scoring = new MarkerScoring(set, "Test Name", 0);
		for (int i = 0; i < set.getMarkers().size(); i++) {
			Marker marker = set.getMarkers().getMarker(i);
			scoring.setScore(marker.getName(), i);
		}
		return scoring;
	}
	
	/**
	 * Each microarray's score equals its position in the set, as in the marker scoring above.
	 */
	public static MicroarrayScoring createTestMicroarrayScoring(MicroarraySet set) {
		MicroarrayScoring scoring = new MicroarrayScoring(set, "Test Name", 0);
		for (int i = 0; i < set.size(); i++) {
			Microarray array = set.getMicroarray(i);
			scoring.setScore(array.getName(), i);
		}
		return scoring;
	}
	
	/**
	 * Each call builds a new array, so a test that changes it leaves other fixtures untouched.
	 */
	public static float[] createTestArrayValues() {
		return new float[] {0, 1, 2, 3, 4, 5, 6, 7, 8, 9};
	}
	
	public static float[] getTestPValues() {
		return new float[] {0, 0.1f, 0.2f, 0.3f, 0.4f, 0.5f, 0.6f, 0.7f, 0.8f, 0.9f};
	}
	
	/**
	 * Detections line up index by index with the values and p-values: three A, three M and four P.
	 */
	public static char[] getTestDetections() {
		return new char[] {'A', 'A', 'A', 'M', 'M', 'M', 'P', 'P', 'P', 'P'};
	}
	
	public static MicroarraySet loadTestMicroarraySet() throws Exception {
		return loadTestMicroarraySet(TEST_DATA_SET_EXP);
	}
	
	public static MicroarraySet loadTestMicroarraySet(String filename) throws Exception {
		// Loading happens in execute, and the set is read back from the plugin afterwards.
		ScriptExpressionMatrixLoaderPlugin expLoader = new ScriptExpressionMatrixLoaderPlugin();
		expLoader.execute(new File(filename));
		
		return expLoader.getMicroarraySet();
	}
	
	
	public static WeightedGraph loadWeightedGraph(String filename) throws Exception {
		ScriptGraphLoaderPlugin loader = new ScriptGraphLoaderPlugin();
		// Passes Double.MIN_VALUE, the smallest positive double, as the second argument to
		// execute.
		loader.execute(new File(filename), Double.MIN_VALUE);
		return loader.getWeightedGraph();
	}
}
