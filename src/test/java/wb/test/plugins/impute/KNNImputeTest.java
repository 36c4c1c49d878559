/*
 * Blanks two cells of a generated microarray set with NaN and shifts another microarray so it
 * resembles its neighbours. It then runs ScriptKNNImputer over a view of the set and asserts that
 * both cells hold numbers afterwards. The results are read back through the view's getViewSet
 * rather than from the original set.
 */
package wb.test.plugins.impute;

import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.script.ScriptKNNImputer;
import wb.test.BaseTestCase;
import wb.test.util.TestData;

/**
 * Test case for k-nearest-neighbour microarray imputation.
 */
public class KNNImputeTest extends BaseTestCase{

    public void testKNNImpute() throws Exception {

        MicroarraySet testMicroarraySet = TestData.createTestMicroarraySet(5);

        testMicroarraySet.getMicroarray(0).getValues()[0] = Float.NaN;
        // The second NaN goes in the last microarray at the last marker index, the opposite corner
        // from the first.
        testMicroarraySet.getMicroarray(testMicroarraySet.size() - 1).getValues()[testMicroarraySet.getMarkers().size() - 1] = Float.NaN;

        // make array similar to one of the others for kNN
        float [] marray =
            testMicroarraySet.getMicroarray(testMicroarraySet.size() - 2).getValues();
        for (int i = 0; i < marray.length; i++) {
            marray[i] = marray[i] - 0.5f;
        }

        // Confirms the NaN written through getValues is seen by a later getValues call before
        // imputing.
        assertTrue(Float.isNaN(testMicroarraySet.getMicroarray(0).getValues()[0]));
        

        ScriptKNNImputer imputer = new ScriptKNNImputer();
        MicroarraySetView microarraySet = new MicroarraySetView("View",testMicroarraySet);
        // Passes 4 as a Long and "Euclidean" as the distance name.
        imputer.execute(microarraySet, new Long(4), "Euclidean");

        log.debug("0,0: "+microarraySet.getViewSet().getMicroarray(0).getValues()[0]);
        log.debug("4,9: "+microarraySet.getViewSet().getMicroarray(testMicroarraySet.size()-1).getValues()[testMicroarraySet.getMarkers().size()-1]);

        assertFalse(Float.isNaN(microarraySet.getViewSet().getMicroarray(0).getValues()[0]));
        assertFalse(Float.isNaN(microarraySet.getViewSet().getMicroarray(testMicroarraySet.size()-1).getValues()[testMicroarraySet.getMarkers().size()-1]));

    }

}
