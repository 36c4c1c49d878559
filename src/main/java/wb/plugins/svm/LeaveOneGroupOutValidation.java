package wb.plugins.svm;

import java.util.ArrayList;
import java.util.List;

import wb.data.Microarray;
import wb.data.MicroarrayLabelling;
import wb.data.MicroarraySet;

/**
 * Cross-validation that tests each group of microarrays in turn, training on all the others. A group is the
 * microarrays, of the cases and of the controls, that carry one label of a labelling.
 */
public class LeaveOneGroupOutValidation {

    protected MicroarraySet cases;
    protected MicroarraySet controls;
    private MicroarrayLabelling groups;

    /**
     * Create a validation.
     * @param cases the case microarrays
     * @param controls the control microarrays
     * @param groups the labelling whose labels make the groups
     */
    public LeaveOneGroupOutValidation(MicroarraySet cases, MicroarraySet controls, MicroarrayLabelling groups) {
        this.cases = cases;
        this.controls = controls;
        this.groups = groups;
    }

    protected LeaveOneGroupOutValidation(MicroarraySet cases, MicroarraySet controls) {
        this(cases, controls, null);
    }

    /**
     * Return the number of groups, and so of validation rounds.
     * @return the number of groups
     */
    public int getNumGroups() {
        return groups.getNumberOfLabels();
    }

    /**
     * Whether a microarray is tested in a round.
     * @param group the round
     * @param set the set of the microarray
     * @param index the index of the microarray in its set
     * @return true if it belongs to the round's test data
     */
    protected boolean isTested(int group, MicroarraySet set, int index) {
        return groups.hasLabel(groups.getLabel(group), set.getMicroarray(index).getName());
    }

    /**
     * Return the training and test data of a round.
     * @param group the round, from 0 to getNumGroups() - 1
     * @return the data
     */
    public ValidationData getData(int group) {
        List<TrainingSample> trainingCases = new ArrayList<TrainingSample>();
        List<TrainingSample> trainingControls = new ArrayList<TrainingSample>();
        List<TrainingSample> testCases = new ArrayList<TrainingSample>();
        List<TrainingSample> testControls = new ArrayList<TrainingSample>();
        split(group, cases, trainingCases, testCases);
        split(group, controls, trainingControls, testControls);
        return new ValidationData(trainingCases, trainingControls, testCases, testControls);
    }

    private void split(int group, MicroarraySet set, List<TrainingSample> training, List<TrainingSample> test) {
        for (int i = 0; i < set.size(); i++) {
            Microarray array = set.getMicroarray(i);
            TrainingSample sample = new TrainingSample(array.getName(), array.getValues());
            if (isTested(group, set, i)) {
                test.add(sample);
            } else {
                training.add(sample);
            }
        }
    }
}
