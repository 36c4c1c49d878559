/*
 * Puts NaN into the first value of the first microarray and into the last marker value of the last
 * one. It then runs ScriptArrayValueImputer on a view wrapping the set and asserts that both
 * cells, read through the view, are no longer NaN.
 */
package wb.test.plugins.impute;

import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.script.ScriptArrayValueImputer;
import wb.test.BaseTestCase;
import wb.test.util.TestData;

/**
 * Test case for Microarray mean value imputation.
 */
public class MicroarrayImputeTest extends BaseTestCase{

    public void testMeanImpute() throws Exception {

        MicroarraySet testMicroarraySet = TestData.createTestMicroarraySet(5);

        testMicroarraySet.getMicroarray(0).getValues()[0] = Float.NaN;
        testMicroarraySet.getMicroarray(testMicroarraySet.size() - 1).getValues()[testMicroarraySet.getMarkers().size() - 1] = Float.NaN;

        assertTrue(Float.isNaN(testMicroarraySet.getMicroarray(0).getValues()[0]));
        

        // Unlike the KNN imputer in the neighbouring test, this one takes only the view, with no
        // further arguments.
        ScriptArrayValueImputer imputer = new ScriptArrayValueImputer();
        MicroarraySetView microarraySet = new MicroarraySetView("View",testMicroarraySet);
        imputer.execute(microarraySet);

        assertFalse(Float.isNaN(microarraySet.getViewSet().getMicroarray(0).getValues()[0]));
        assertFalse(Float.isNaN(microarraySet.getViewSet().getMicroarray(testMicroarraySet.size()-1).getValues()[testMicroarraySet.getMarkers().size()-1]));

    }

}
