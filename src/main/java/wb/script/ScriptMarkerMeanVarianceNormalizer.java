package wb.script;

import wb.data.MicroarraySetView;
import wb.plugins.normalization.MarkerMeanVarianceNormalizer;

/**
 * Runs the Marker Mean Variance Normalizer from a script.
 */
public class ScriptMarkerMeanVarianceNormalizer extends ScriptRunner {

    /**
     * Create the runner of the plugin.
     */
    public ScriptMarkerMeanVarianceNormalizer() {
        super(new MarkerMeanVarianceNormalizer());
    }

    /**
     * Normalize the markers of a set.
     * @param view the set
     * @throws Exception if the normalization fails
     */
    public void execute(MicroarraySetView view) throws Exception {
        run(MarkerMeanVarianceNormalizer.PARAM_MICROARRAY_SET, view);
    }
}
