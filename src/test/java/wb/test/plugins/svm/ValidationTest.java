package wb.test.plugins.svm;

import wb.data.MicroarrayLabelling;
import wb.data.MicroarraySet;
import wb.plugins.svm.LeaveOneGroupOutValidation;
import wb.plugins.svm.LeaveOneOutValidation;
import wb.plugins.svm.ValidationData;
import wb.test.BaseTestCase;
import wb.test.util.TestData;

public class ValidationTest extends BaseTestCase {

	public void testLeaveOneOut() {
		// create test data
		MicroarraySet set1 = TestData.createTestMicroarraySet(5);
		MicroarraySet set2 = TestData.createTestMicroarraySet(5, 5);
		LeaveOneOutValidation validation = new LeaveOneOutValidation(set1, set2);
		
		// There is one group per array: 5 + 5 = 10.
		assertEquals(set1.size() + set2.size(), validation.getNumGroups());
		
		for (int i = 0; i < validation.getNumGroups(); i++) {			
			ValidationData data = validation.getData(i);
			assertNotNull(data.getTrainingCaseData());
			assertTrue(data.getTrainingCaseData().size() > 0);
			assertNotNull(data.getTrainingControlData());
			assertTrue(data.getTrainingControlData().size() > 0);

			assertFalse(validationDataContainsOverlap(data));
			
			// check that the test group is correct
			if (data.getTestCaseData().size() > 0) {
				assertEquals(data.getTestControlData().size(), 0);
				assertEquals(data.getTestCaseData().size(), 1);
			
			} else {
				assertEquals(data.getTestCaseData().size(), 0);
				assertEquals(data.getTestControlData().size(), 1);
			
			}
		}
		
	}
	
	
	/**
	 * Test to ensure that the same Microarray is not used for both training
	 * and testing
	 */
	public void testLeaveOneGroupOut() {
		// test data
		MicroarraySet set1 = TestData.createTestMicroarraySet(5);
		MicroarraySet set2 = TestData.createTestMicroarraySet(5, 5);
		
		// The labelling is built over set1, but set2 names are labelled through it too. The offset
		// of 5 keeps the names of the two sets distinct.
		MicroarrayLabelling labels = new MicroarrayLabelling("Test Labels", set1);
		
		// create test labels for case data
		String testLabel1 = "Label1";
		labels.createLabel(testLabel1);

		// assign labels to case data
		labels.applyLabel(testLabel1, set1.getMicroarray(0).getName());
		labels.applyLabel(testLabel1, set1.getMicroarray(1).getName());
		labels.applyLabel(testLabel1, set1.getMicroarray(2).getName());

		String testLabel2 = "Label2";
		labels.createLabel(testLabel2);

		labels.applyLabel(testLabel2, set1.getMicroarray(3).getName());
		labels.applyLabel(testLabel2, set1.getMicroarray(4).getName());
		
		// create test labels for control data
		String testLabel3 = "Label3";
		labels.createLabel(testLabel3);

		// assign labels to control data
		labels.applyLabel(testLabel3, set2.getMicroarray(0).getName());
		labels.applyLabel(testLabel3, set2.getMicroarray(1).getName());
		labels.applyLabel(testLabel3, set2.getMicroarray(2).getName());

		String testLabel4 = "Label4";
		labels.createLabel(testLabel4);

		labels.applyLabel(testLabel4, set2.getMicroarray(3).getName());
		labels.applyLabel(testLabel4, set2.getMicroarray(4).getName());
		

		LeaveOneGroupOutValidation validation = new LeaveOneGroupOutValidation(set1, set2, labels);
		
		// The four labels give four groups of sizes 3, 2, 3 and 2.
		assertEquals(4, validation.getNumGroups());
		
		for (int i = 0; i < validation.getNumGroups(); i++) {			
			ValidationData data = validation.getData(i);
			assertNotNull(data.getTrainingCaseData());
			assertTrue(data.getTrainingCaseData().size() > 0);
			assertNotNull(data.getTrainingControlData());
			assertTrue(data.getTrainingControlData().size() > 0);

			assertFalse(validationDataContainsOverlap(data));
			
			// check that the test group is correct
			if (data.getTestCaseData().size() > 0) {
				assertEquals(data.getTestControlData().size(), 0);
				assertTrue(data.getTestCaseData().size() > 0);
			
			} else {
				assertEquals(data.getTestCaseData().size(), 0);
				assertTrue(data.getTestControlData().size() > 0);
			
			}
		}		
	}
	
	/**
	 * Tests whether the same Microarrays are being used for training and testing.
	 */
	private boolean validationDataContainsOverlap(ValidationData data) {
		for (int i = 0; i < data.getTestCaseData().size(); i++) {
			String testCaseName = data.getTestCaseName(i);
			for (int j = 0; j < data.getTrainingCaseData().size(); j++) {
				// check whether the test array is also used for training
				if (testCaseName.equals(data.getTrainingCaseName(j))) {
					log.debug(testCaseName + " also exists in training case data.");
					return true;
				}
			}
			
			for (int j = 0; j < data.getTrainingControlData().size(); j++) {
				// check whether the test array is also used for training
				if (testCaseName.equals(data.getTrainingControlName(j))) {
					log.debug(testCaseName + " also exists in training control data.");
					return true;
				}
			}
		
		}
		
		// Test controls get the same check against both training sets.
		for (int i = 0; i < data.getTestControlData().size(); i++) {
			String testControlName = data.getTestControlName(i);
			for (int j = 0; j < data.getTrainingCaseData().size(); j++) {
				// check whether the test array is also used for training
				if (testControlName.equals(data.getTrainingCaseName(j))) {
					log.debug(testControlName + " also exists in training case data.");
					return true;
				}
			}
			
			for (int j = 0; j < data.getTrainingControlData().size(); j++) {
				// check whether the test array is also used for training
				if (testControlName.equals(data.getTrainingControlName(j))) {
					log.debug(testControlName + " also exists in training control data.");
					return true;
				}
			}
		
		}
		
		return false;
	}
}
