/*
 * Checks that leave-one-group-out validation holds out a whole group even when it spans both sets:
 * the labelled case and the labelled control leave together, and each set trains on the rest.
 */
package wb.test.plugins.svm;

import wb.data.MicroarrayLabelling;
import wb.data.MicroarraySet;
import wb.plugins.svm.LeaveOneGroupOutValidation;
import wb.plugins.svm.ValidationData;
import wb.test.BaseTestCase;
import wb.test.util.TestData;

/**
 * Tests a validation group that holds arrays of both the cases and the controls.
 */
public class GroupValidationTest extends BaseTestCase {

    public void testGroupAcrossBothSets() {
        MicroarraySet cases = TestData.createTestMicroarraySet(3);
        // The assertions expect "Test Array 4" to be in this set, even though the labelling below
        // is built over the cases.
        MicroarraySet controls = TestData.createTestMicroarraySet(3, 3);
        MicroarrayLabelling groups = new MicroarrayLabelling("Groups", cases);
        groups.createLabel("Mixed");
        groups.applyLabel("Mixed", "Test Array 1");
        groups.applyLabel("Mixed", "Test Array 4");

        ValidationData data = new LeaveOneGroupOutValidation(cases, controls, groups).getData(0);
        assertEquals(1, data.getTestCaseData().size());
        assertEquals("Test Array 1", data.getTestCaseName(0));
        assertEquals(1, data.getTestControlData().size());
        assertEquals("Test Array 4", data.getTestControlName(0));
        // Each set trains on 3 - 1 = 2 arrays.
        assertEquals(2, data.getTrainingCaseData().size());
        assertEquals(2, data.getTrainingControlData().size());
    }
}
