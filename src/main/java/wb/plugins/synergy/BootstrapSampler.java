/*
 * Makes a noisy resampled copy of an array set: each source array yields `samples` new arrays. For
 * each marker, Gaussian noise is added with a spread of that marker's standard deviation across
 * all source arrays times `sampleWidth`. The result shares the source's marker set and is filled
 * marker by marker.
 */
package wb.plugins.synergy;

import java.util.Random;

import org.apache.commons.math.stat.descriptive.SummaryStatistics;
import org.apache.commons.math.stat.descriptive.SummaryStatisticsImpl;

import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;

public class BootstrapSampler {

	public static MicroarraySet sample(MicroarraySet source, int samples, double sampleWidth)
	{
		Random random = new Random();
		MarkerSet markers = source.getMarkers();
		int m = markers.size();
		MicroarraySet result = new MicroarraySet(source.getName(), source.getIdentifier(), source.getChipType(), markers);
		
		// For example, 3 source arrays with samples = 4 gives 12 zero-filled arrays, named
		// "Bootstrap 0" to "Bootstrap 11".
		int n = source.size() * samples;
		for(int i = 0; i < n; i++)
		{
			float[] values = new float[m];
			result.addMicroarray(new Microarray("Bootstrap " + i, values, null, null));
		}
		
		for(int i = 0; i < m; i++)
		{
			SummaryStatistics stats = new SummaryStatisticsImpl();
			for(int j = 0; j < source.size(); j++)
			{
				stats.addValue(source.getValue(j, i));
			}

			// The spread is measured per marker across all source arrays, so markers with more
			// variation get more noise.
			double sd = stats.getStandardDeviation();
			
			// The index restarts for each marker, so copy k of source array j is always array
			// j*samples+k; with samples = 4, j=2 and k=1 give array 9.
			int index = 0;
			for(int j = 0; j < source.size(); j++)
			{
				float value = source.getValue(j, i);
				for(int k = 0; k < samples; k++)
				{
					double d = random.nextGaussian() * sd * sampleWidth;
					result.getMicroarray(index).getValues()[i] = (float) (value + d);
					index++;
				}
			}
		}
			
		return result; 
	}
}
