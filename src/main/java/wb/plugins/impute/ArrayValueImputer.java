package wb.plugins.impute;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.commons.math.stat.descriptive.DescriptiveStatistics;
import org.apache.commons.math.stat.descriptive.DescriptiveStatisticsImpl;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.NonVisualPlugin;
import wb.api.parameters.MicroarraySetParameter;
import wb.api.parameters.Parameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.Microarray;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;

/**
 * Plugin which fills in missing values in a microarray set with the median value of the 
 * knowns values in the array they belong to. 
 * <p/>
 * <b>Parameters:</b>
 * <ul>
 * <li>Microarray Set = The microarray set.</li>
 * </ul>
 * <br/><br/>
 * <b>Data Views:</b>
 * <ul>
 * </ul>
 * <br/><br/>
 * <b>Advanced Parameters:</b>
 * <ul>
 * </ul>
 * <br/><br/>
 */
@Metadata(name = "Array Based Missing Values Imputer", categorization = "Imputation",
		version = "1.0", author="Alex Doe and Sam Roe", wiki="Array Based Missing Values Imputer", description = "Replaces each missing value in a microarray with the median " +
				"value for the the array.")
public class ArrayValueImputer extends NonVisualPlugin  {
    static Log log = LogFactory.getLog(ArrayValueImputer.class);
	
	public static final String PARAM_MICROARRAY_SET = "Microarray Set";
	
	
	/**
	 * Performs the initial setup of this plugin before execution. 
	 * This setup is needed before any operations on this plugins parameters can be performed.   
	 * @param pluginProfile the plugin profile of this plugin.
	 */
	public void setupPlugin(PluginProfile pluginProfile) {
		Parameter param = new MicroarraySetParameter(PARAM_MICROARRAY_SET, "The microarray set to filter.", true, false, false);
		pluginProfile.addParameter(param);
		
		pluginProfile.addExportDescriptor(MicroarraySet.class, "The imputed microarray set.");
	}
	
	
	/**
	 * Run the plugin.
	 * @param parameters the parameters to this plugin.
	 * @param executionStatus the place to update any execution information.
	 */
	public void execute(Parameters parameters, ExecutionStatus executionStatus) throws Exception {
		// get the parameter value
		MicroarraySetParameter param = (MicroarraySetParameter) parameters.getParameter(PARAM_MICROARRAY_SET);
		MicroarraySetView view = param.getValue();
		// Missing values are written through the arrays returned by getValues(), and this same set
		// is exported.
		MicroarraySet microarraySet = view.getViewSet();
		
		int valuesImputed = 0;
		
		for (int i = 0; i < microarraySet.size(); i++) {
			Microarray microarray = microarraySet.getMicroarray(i);
			
			// A fresh statistics object for each microarray, so each median covers one array only.
			DescriptiveStatistics stats = new DescriptiveStatisticsImpl();
			
			// NaN values are left out, so the median is taken over known values only: 1, NaN, 5, 3
			// gives 3.
			for (int j = 0; j < microarray.getValues().length; j++) {
				if (!Float.isNaN(microarray.getValues()[j]))
					stats.addValue(microarray.getValues()[j]);
			}
			
			double median = stats.getPercentile(50);
			
			log.debug("Array " + microarray.getName() + " median is " + median);
			
			// Every NaN in this array gets the same median, cast to float.
			for (int j = 0; j < microarray.getValues().length; j++) {
				if (Float.isNaN(microarray.getValues()[j])) {
					microarray.getValues()[j] = (float) median;
					valuesImputed++;
				}
			}
		}
		
		// Total over the whole set, not per array.
		executionStatus.addKeyAndValue("Values Imputed", ""+valuesImputed);
		
		export(microarraySet, view.getName() + " Imputed");
				
		log.debug("Imputation complete.");
		
	}
	
	/**
	 * Returns true if this plugin currently supports progress monitoring.
	 * @return true if this plugin currently supports progress monitoring.
	 */
	public boolean supportsProgress() {
		return true;
	}

}
