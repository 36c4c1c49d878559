package wb.plugins.svm;

import wb.data.MicroarraySet;

/**
 * Cross-validation that tests each microarray, of the cases then of the controls, in turn, training on all the others.
 */
public class LeaveOneOutValidation extends LeaveOneGroupOutValidation {

    /**
     * Create a validation.
     * @param cases the case microarrays
     * @param controls the control microarrays
     */
    public LeaveOneOutValidation(MicroarraySet cases, MicroarraySet controls) {
        super(cases, controls);
    }

    @Override
    public int getNumGroups() {
        return cases.size() + controls.size();
    }

    @Override
    protected boolean isTested(int group, MicroarraySet set, int index) {
        return set == cases ? index == group : index == group - cases.size();
    }
}
