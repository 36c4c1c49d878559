package wb.plugins.normalization;

import org.apache.commons.math.stat.descriptive.SummaryStatistics;
import org.apache.commons.math.stat.descriptive.SummaryStatisticsImpl;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.NonVisualPlugin;
import wb.api.parameters.MicroarraySetParameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;

/**
 * Plugin which normalizes each marker of a microarray set across the arrays to mean 0 and standard deviation 1;
 * missing values stay missing.
 */
@Metadata(name = "Marker Mean Variance Normalizer", categorization = Metadata.CATEGORY_NORMALIZATION, version = "1.0",
        author = "Workbench", wiki = "Marker Mean Variance Normalizer",
        description = "Gives the values of each marker across the arrays mean 0 and standard deviation 1.")
public class MarkerMeanVarianceNormalizer extends NonVisualPlugin {

    public static final String PARAM_MICROARRAY_SET = "Microarray Set";

    /**
     * Declare the microarray set parameter and the exported set.
     * @param pluginProfile the profile of this plugin.
     */
    public void setupPlugin(PluginProfile pluginProfile) {
        pluginProfile.addParameter(new MicroarraySetParameter(PARAM_MICROARRAY_SET, "The microarray set to normalize.", true, false, false));
        pluginProfile.addExportDescriptor(MicroarraySet.class, "The normalized microarray set.");
    }

    /**
     * Normalize the values of the set in place and export it.
     * @param parameters the parameters of this plugin.
     * @param status the place to report the number of markers normalized.
     */
    public void execute(Parameters parameters, ExecutionStatus status) throws Exception {
        MicroarraySetView view = ((MicroarraySetParameter) parameters.getParameter(PARAM_MICROARRAY_SET)).getValue();
        MicroarraySet set = view.getViewSet();
        int markers = set.getMarkers().size();
        for (int j = 0; j < markers; j++) {
            SummaryStatistics stats = new SummaryStatisticsImpl();
            for (int i = 0; i < set.size(); i++) {
                if (!Float.isNaN(set.getValue(i, j))) {
                    stats.addValue(set.getValue(i, j));
                }
            }
            double sd = stats.getStandardDeviation();
            for (int i = 0; i < set.size(); i++) {
                float[] values = set.getMicroarray(i).getValues();
                values[j] = (float) ((values[j] - stats.getMean()) / (sd > 0 ? sd : 1));
            }
        }
        status.addLine(markers + " markers normalized.");
        export(set, view.getName() + " Normalized");
    }
}
