package wb.plugins.distance;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Euclidean distance between two vectors; NaN components are skipped.
 */
public class EuclideanDistance implements Distance {
Log log = LogFactory.getLog(getClass());
	
	
	/**
	 * Compute the distance between two vectors.
	 * 
	 * @param x
	 *            the first vector.
	 * @param y
	 *            the second vector.
	 */
	public float computeDistance(float[] x, float[] y){
		float d = 0;
		// Only the shared leading components are compared.
		int n = Math.min(x.length, y.length);
		for(int i = 0; i < n; i++){
			double t = (x[i] - y[i]);
			// t == t is false only for NaN, so a component missing in either vector is skipped.
			// Two all-NaN vectors are at distance 0.
			if(t == t)
				d = (float) (d + t * t);
		}
		d = (float) Math.sqrt(d);
		return d;
	}
}
