package wb.plugins.impute;

import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.NonVisualPlugin;
import wb.api.parameters.ChoiceParameter;
import wb.api.parameters.LongParameter;
import wb.api.parameters.MicroarraySetParameter;
import wb.api.parameters.Parameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.Microarray;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.plugins.distance.CorrelationDistance;
import wb.plugins.distance.Distance;
import wb.plugins.distance.EuclideanDistance;

/**
 * Plugin which fills in missing values of a microarray set according to the k-nearest neighbor method. 
 * <p/>
 * <b>Parameters:</b>
 * <ul>
 * <li>Microarray Set = The microarray set to impute.</li>
 * <li>Distance Metric = The metric to use to compute distances between elements.</li>
 * <li>K = The k of the k-nearest neighbor method used.</li>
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
@Metadata(name = "K-Nearest Neighbors Imputer", categorization ="Imputation",
		version ="1.0", author="Jordan Poe", wiki="K-Nearest Neighbors Imputer", description = "Imputes missing microarray values for each marker based on the k-closest marker profiles.")

public class KNNImputer extends NonVisualPlugin {
	static Log log = LogFactory.getLog(KNNImputer.class);
	
	public static final String PARAM_MICROARRAY_SET = "Microarray Set";
	public static final String PARAM_DISTANCE = "Distance Metric";
	public static final String PARAM_K = "K";
	
	public static final String DISTANCE_EUCLIDEAN = "Euclidean";
	public static final String DISTANCE_CORRELATION = "Pearson Correlation";
	public static final String[] DISTANCES = {DISTANCE_EUCLIDEAN};
	public static final String DEFAULT_DISTANCE = DISTANCE_EUCLIDEAN;
	
	/**
	 * Parallel vectors for the microarray being imputed: indexes of the other microarrays and
	 * their distances, kept in ascending distance order.
	 */
	private Vector<Float> nDistances;
	private Vector<Integer> nSamples;
	
	
	/**
	 * Performs the initial setup of this plugin before execution. 
	 * This setup is needed before any operations on this plugins parameters can be performed.   
	 * @param pluginProfile the plugin profile of this plugin.
	 */
	public void setupPlugin(PluginProfile pluginProfile) {
		Parameter param = new MicroarraySetParameter(PARAM_MICROARRAY_SET, "The microarray set to filter.", true, false, false);
		pluginProfile.addParameter(param);
		
		Parameter kParam = new LongParameter(PARAM_K, "K.", true, new Long(10), new Long(10));
		pluginProfile.addParameter(kParam);
		
		Parameter distanceParam = new ChoiceParameter(PARAM_DISTANCE, "The metric to use to compute distances between elements.", 
				true, DEFAULT_DISTANCE, DEFAULT_DISTANCE, DISTANCES);
		pluginProfile.addParameter(distanceParam);
		
		
		pluginProfile.addExportDescriptor(MicroarraySet.class, "The imputed microarray set.");

	}

	/**
	 * Run the plugin.
	 * @param parameters the parameters to this plugin.
	 * @param executionStatus the place to update any execution information.
	 */
	public void execute(Parameters parameters, ExecutionStatus executionStatus) throws Exception {
		
		MicroarraySetParameter param = (MicroarraySetParameter) parameters.getParameter(PARAM_MICROARRAY_SET);
		MicroarraySetView view = param.getValue();
		MicroarraySet microarraySet = view.getViewSet();
		
		LongParameter kParam = (LongParameter) parameters.getParameter(PARAM_K);
		// K is narrowed to int. A K of 0 or less makes imputeValue stop after the first neighbour.
		int k = (int) kParam.getLong();
		
		ChoiceParameter distanceParam = (ChoiceParameter) parameters.getParameter(PARAM_DISTANCE);
		String distanceChoice = distanceParam.getChoice();
		
		Distance distance;
		if (distanceChoice.equals(DISTANCE_CORRELATION)) {
			distance = new CorrelationDistance();
		}
		else {
			distance = new EuclideanDistance();
		}
		
		int count= 0;
		
		// imputed values are kept apart until the end, so that no guess is taken for a neighbour's data
		float[][] imputed = new float[microarraySet.size()][];
		for (int i = 0; i < microarraySet.size(); i++) {
			Microarray microarray = microarraySet.getMicroarray(i);
			imputed[i] = microarray.getValues().clone();
			
			// Reset for each microarray and filled only on its first missing value, so arrays
			// without gaps never compute distances.
			nDistances = null;
			nSamples = null;
			
			for (int j = 0; j < microarray.getValues().length; j++) {
				if (Float.isNaN(microarray.getValues()[j])) {
					if (nDistances == null)
						computeDistances(microarraySet, distance, i);
					
					// Neighbours are read from microarraySet, which still holds the original
					// values. Results go only into imputed[].
					imputed[i][j] = imputeValue(microarraySet, k, j);
					
					count++;
				}
			}
		}
		for (int i = 0; i < imputed.length; i++) {
			System.arraycopy(imputed[i], 0, microarraySet.getMicroarray(i).getValues(), 0, imputed[i].length);
		}
		

		
		export(microarraySet, view.getName() + " Imputed");
		
		executionStatus.addLine("Imputation complete!");
		executionStatus.addLine(count + " values imputed.");

		log.debug("Imputation complete.");
	}
	
	/**
	 * Distances from one microarray to every other, sorted ascending into nDistances, with the
	 * matching indexes in nSamples.
	 */
	private void computeDistances(MicroarraySet microarraySet, Distance distanceMetric, int microarrayIndex) {
		float[] arrayValues = microarraySet.getMicroarray(microarrayIndex).getValues();

		nDistances = new Vector<Float>();
		nSamples = new Vector<Integer>();
		
		
		for (int i = 0; i < microarraySet.size(); i++) {
			Microarray microarray = microarraySet.getMicroarray(i);
			if (i != microarrayIndex) {
				float distance = distanceMetric.computeDistance(arrayValues, microarray.getValues());

				if (distanceMetric instanceof CorrelationDistance) {
					// Folds the distance around 1: 0 and 2 both map to 0, and 1 stays 1, so
					// strongly anticorrelated arrays count as close.
					distance = 1 - Math.abs(1 - distance);
				}
				
				// An exact zero becomes 0.001. A lone neighbour's weight equals its distance and
				// is later divided by it, so zero would give 0/0.
				if (distance == 0)
					distance = 0.001f;
								
				int size = nDistances.size();
				
				if (size == 0) {
					nDistances.add(distance);
					nSamples.add(i);
				}
				else if (nDistances.elementAt(size-1) < distance) {
					nDistances.add(distance);
					nSamples.add(i);
				}
				else if (nDistances.elementAt(size-1) >= distance) {
					for (int j = 0; j < size; j++) {
						if (distance <= nDistances.elementAt(j)) {
							nDistances.add(j, distance);
							nSamples.add(j, i);
							break;
						}
					}
					
				}
			}
		}
		
	}
	
	
	
	/**
	 * Distance-weighted mean at probeIndex over the nearest k neighbours with a known value there.
	 * Each weight is sum minus the neighbour's own distance, and the weights add to sum*(count-1).
	 * Example: distances 1 and 3 with values 10 and 20 give weights 3 and 1, so (30+20)/4 = 12.5.
	 */
	private float imputeValue(MicroarraySet microarraySet, int k, int probeIndex) {
		float avg = 0;
		float sum = 0;
		int count = 0;
		
		for (int i = 0; i < nDistances.size(); i++) {
			float value = microarraySet.getMicroarray(nSamples.elementAt(i)).getValues()[probeIndex];
			
			if (!Float.isNaN(value)) {
				sum += nDistances.elementAt(i);
				count++;
			}
			
			// Both loops must select the same neighbours, so their skip and stop rules must stay
			// identical.
			if (count >= k) break;
		}
		
		
		// With one neighbour, doubling sum makes its weight 2d - d = d, and the final division by
		// d returns its value. With none, the result is 0/0, so the value stays NaN.
		if (count <= 1) sum *= 2;
		
		count = 0;
		
		for (int i = 0; i < nDistances.size(); i++) {
			float value = microarraySet.getMicroarray(nSamples.elementAt(i)).getValues()[probeIndex];
			
			
			if (!Float.isNaN(value)) {
				avg += value * (sum - nDistances.elementAt(i));
				count++;
			}
			
			if (count >= k) break;
		}
		
		if (count <= 1) {
			return avg / (sum / 2);
		}
		else {
			return avg / (sum * (count - 1));
		}
	}
	
	/**
	 * Returns true if this plugin currently supports progress monitoring.
	 * @return true if this plugin currently supports progress monitoring.
	 */
	public boolean supportsProgress() {
		return false;
	}
	
	
}
