package wb.plugins.distance;

/**
 * Pearson correlation distance, 1 - r, between two vectors over the length of the shorter one;
 * the positions where either value is NaN are skipped.
 */
public class CorrelationDistance implements Distance {

    /**
     * Compute the distance between two vectors.
     *
     * @param x
     *            the first vector.
     * @param y
     *            the second vector.
     * @return 1 - r, from 0 (same trend) to 2 (opposite trend).
     */
    public float computeDistance(float[] x, float[] y) {
        // Values past the end of the shorter vector's length are ignored.
        int n = Math.min(x.length, y.length);
        double sx = 0, sy = 0, sxx = 0, syy = 0, sxy = 0;
        int count = 0;
        for (int i = 0; i < n; i++) {
            if (Float.isNaN(x[i]) || Float.isNaN(y[i])) {
                continue;
            }
            sx += x[i];
            sy += y[i];
            // Widened to double before multiplying, so products and sums of floats keep their
            // precision.
            sxx += (double) x[i] * x[i];
            syy += (double) y[i] * y[i];
            sxy += (double) x[i] * y[i];
            count++;
        }
        // Fewer than two usable positions give 0 / 0, so NaN is returned.
        double r = (count * sxy - sx * sy) / Math.sqrt((count * sxx - sx * sx) * (count * syy - sy * sy));
        return (float) (1 - r);
    }
}
