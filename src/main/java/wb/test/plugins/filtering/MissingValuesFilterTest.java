package wb.test.plugins.filtering;

import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.script.ScriptMissingValuesFilter;
import wb.test.BaseTestCase;
import wb.test.util.TestData;

/**
 * Unit test class for the missing values filter.
 */
public class MissingValuesFilterTest extends BaseTestCase {

    public void testMissingValuesFilter() throws Exception {
        
        MicroarraySet microarraySet = TestData.loadTestMicroarraySet("data/estrogenWithLabelsWithMissingValues.exp");

        assertEquals(8, microarraySet.size());
        assertEquals(12625, microarraySet.getMarkers().size());
        assertEquals("100_g_at", microarraySet.getMarkers().getMarker(0).getName());
        assertTrue(3.1333127f == microarraySet.getMicroarray(0).getValues()[0]);

        ScriptMissingValuesFilter filter = new ScriptMissingValuesFilter();

        MicroarraySetView view = new MicroarraySetView("View", microarraySet);
        filter.execute(view,1.0,1.0);
        MicroarraySet filteredSet = filter.getMicroarraySet();

        assertEquals("Should have removed 3 markers.",
                filteredSet.getMarkers().size(), microarraySet.getMarkers().size()-3);

        MicroarraySetView view1 = new MicroarraySetView("View", microarraySet);
        filter.execute(view1,1.0, 0.875);
        filteredSet = filter.getMicroarraySet();

        log.debug("Marker count: "+microarraySet.getMarkers().size());
        log.debug("Marker count: "+filteredSet.getMarkers().size());

        assertEquals("Should have removed 4 markers.",
                filteredSet.getMarkers().size(), microarraySet.getMarkers().size()-4);

        MicroarraySetView view2 = new MicroarraySetView("View", microarraySet);
        filter.execute(view2,0.15, 1.0);
        filteredSet = filter.getMicroarraySet();

        assertEquals("Should have removed 3 markers.",
                filteredSet.getMarkers().size(), microarraySet.getMarkers().size()-3);
        assertEquals("Should have removed 1 arrays.",
                microarraySet.size()-1, filteredSet.size());

    }

}
