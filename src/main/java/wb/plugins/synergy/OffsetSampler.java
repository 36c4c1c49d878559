/*
 * Makes shifted copies of an array set: each source array yields `samples` arrays, and copy k adds
 * the same offset to every marker. The offsets are spaced evenly from offsetStart to offsetEnd.
 * Copies are laid out as in bootstrap sampling, at index j*samples+k.
 */
package wb.plugins.synergy;

import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;

public class OffsetSampler {

	public static MicroarraySet sample(MicroarraySet source, int samples, double offsetStart, double offsetEnd)
	{
		MarkerSet markers = source.getMarkers();
		int m = markers.size();
		MicroarraySet result = new MicroarraySet(source.getName(), source.getIdentifier(), source.getChipType(), markers);
		
		int n = source.size() * samples;
		for(int i = 0; i < n; i++)
		{
			float[] values = new float[m];
			result.addMicroarray(new Microarray("Bootstrap " + i, values, null, null));
		}
		
		for(int i = 0; i < m; i++)
		{
			int index = 0;
			for(int j = 0; j < source.size(); j++)
			{
				float value = source.getValue(j, i);
				for(int k = 0; k < samples; k++)
				{
					// With start -1, end 1 and samples = 3, k = 0, 1, 2 give offsets -1, 0 and 1.
					// A single sample uses the midpoint, which also avoids dividing by zero.
					double d = samples == 1 ? (offsetStart + offsetEnd) / 2 : offsetStart + (offsetEnd-offsetStart) * k / (samples - 1);
					result.getMicroarray(index).getValues()[i] = (float) (value + d);
					index++;
				}
			}
		}
			
		return result; 
	}
}
