package wb.script;

import wb.data.MicroarraySetView;
import wb.plugins.impute.ArrayValueImputer;

/**
 * Runs the Array Based Missing Values Imputer from a script.
 */
public class ScriptArrayValueImputer extends ScriptRunner {

    /**
     * Create the runner of the plugin.
     */
    public ScriptArrayValueImputer() {
        super(new ArrayValueImputer());
    }

    /**
     * Impute the missing values of a set.
     * @param view the set
     * @throws Exception if the imputation fails
     */
    public void execute(MicroarraySetView view) throws Exception {
        run(ArrayValueImputer.PARAM_MICROARRAY_SET, view);
    }
}
