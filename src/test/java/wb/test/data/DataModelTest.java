/*
 * Checks three parts of the data model: a view that keeps only labelled arrays and markers, the
 * stream round trip of a set, a labelling and an empty float table, and the correlation distance
 * when a value is NaN. roundTrip writes an object into a byte buffer and reads it back from a
 * fresh stream, so each copy is built only from the bytes written.
 */
package wb.test.data;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;

import wb.api.StreamExportTools;
import wb.api.StreamExportable;
import wb.data.LabelReference;
import wb.data.MarkerLabelling;
import wb.data.MicroarrayLabelling;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.plugins.distance.CorrelationDistance;
import wb.test.BaseTestCase;
import wb.test.util.TestData;
import wb.test.util.TestUtils;

/**
 * Tests the data model's views and streaming.
 */
public class DataModelTest extends BaseTestCase {

    public void testViewFiltersByLabelInModeTwo() {
        MicroarraySet set = TestData.createTestMicroarraySet(4);
        MicroarrayLabelling arrays = new MicroarrayLabelling("Groups", set);
        arrays.createLabel("Case");
        arrays.applyLabel("Case", "Test Array 1");
        arrays.applyLabel("Case", "Test Array 3");
        MarkerLabelling markers = new MarkerLabelling("Markers", set);
        markers.createLabel("Up");
        markers.applyLabel("Up", "Test Marker 2");

        // Both label lists use mode 2, and the assertions expect the view to keep only Test Array
        // 1 and Test Array 3 and the one Up marker, in the set's order.
        MicroarraySet filtered = new MicroarraySetView("View", set, new LabelReference[] {new LabelReference("Case", arrays)}, 2,
                new LabelReference[] {new LabelReference("Up", markers)}, 2).getViewSet();
        assertEquals(2, filtered.size());
        assertEquals("Test Array 3", filtered.getMicroarray(1).getName());
        assertEquals(1, filtered.getMarkers().size());
        assertEquals(2f, filtered.getValue(0, 0));
    }

    private static <T extends StreamExportable> T roundTrip(T object, Class<T> type) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamExportTools.writeObject(object, new DataOutputStream(bytes));
        return StreamExportTools.readObject(type, new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
    }

    public void testSetAndLabellingSurviveStreaming() throws Exception {
        MicroarraySet set = TestData.createTestMicroarraySet(3);
        MicroarraySet copy = roundTrip(set, MicroarraySet.class);
        TestUtils.compareMicroarraySetBasics(set, copy);
        assertEquals(7f, copy.getValue(2, 7));

        MicroarrayLabelling labelling = new MicroarrayLabelling("Groups", set);
        labelling.createLabel("Case");
        labelling.applyLabel("Case", "Test Array 2");
        MicroarrayLabelling labellingCopy = roundTrip(labelling, MicroarrayLabelling.class);
        assertTrue(labellingCopy.hasLabel("Case", "Test Array 2"));
        assertFalse(labellingCopy.hasLabel("Case", "Test Array 1"));

        // Edge case: a table with no rows must read back as an empty array.
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        StreamExportTools.writeFloatArray2D(new float[0][], new DataOutputStream(bytes));
        assertEquals(0, StreamExportTools.readFloatArray2D(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray()))).length);
    }

    public void testCorrelationDistanceSkipsNaN() {
        CorrelationDistance distance = new CorrelationDistance();
        // The NaN at index 2 drops that pair, leaving (1,2), (2,4) and (3,6), a correlation of 1
        // and a distance of 0; the fifth value 8 has no partner. The reversed 1,2,3 against 3,2,1
        // has a correlation of -1 and is expected at distance 2, so the distance is expected to be
        // 1 minus the correlation.
        assertEquals(0f, distance.computeDistance(new float[] {1, 2, Float.NaN, 3}, new float[] {2, 4, 100, 6, 8}), 1e-6f);
        assertEquals(2f, distance.computeDistance(new float[] {1, 2, 3}, new float[] {3, 2, 1}), 1e-6f);
    }
}
