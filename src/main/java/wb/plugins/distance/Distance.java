package wb.plugins.distance;

/**
 * Interface for some type of distance metric.
 */
public interface Distance {
	/**
	 * Compute the distance between two vectors.
	 * 
	 * @param x
	 *            the first vector.
	 * @param y
	 *            the second vector.
	 */
	public float computeDistance(float[] x, float[] y);
	
	
	
}
