package wb.script;

import wb.data.MicroarraySetView;
import wb.plugins.impute.KNNImputer;

/**
 * Runs the K-Nearest Neighbors Imputer from a script.
 */
public class ScriptKNNImputer extends ScriptRunner {

    /**
     * Create the runner of the plugin.
     */
    public ScriptKNNImputer() {
        super(new KNNImputer());
    }

    /**
     * Impute the missing values of a set.
     * @param view the set
     * @param k the number of neighbours
     * @param distance the distance metric
     * @throws Exception if the imputation fails
     */
    public void execute(MicroarraySetView view, Long k, String distance) throws Exception {
        run(KNNImputer.PARAM_MICROARRAY_SET, view, KNNImputer.PARAM_K, k, KNNImputer.PARAM_DISTANCE, distance);
    }
}
