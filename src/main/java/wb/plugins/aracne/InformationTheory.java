package wb.plugins.aracne;

import java.util.Arrays;

import wb.data.Marker;
import wb.data.MicroarraySet;

/**
 * Estimates the mutual information of the expression of two markers across the microarrays of a set, in bits.
 * The values of each marker are first replaced by their ranks scaled to 0..1, over the microarrays where both markers
 * have a value. The estimate is then either a Gaussian kernel estimate, with {@link TruncatedGaussianUnivariate} as
 * the kernel, or, if binning is asked for, the plug-in estimate over equal-width bins of the ranks.
 */
public class InformationTheory {

    private static final double LOG_2 = Math.log(2);

    private MicroarraySet microarraySet;
    private double sigma;
    private boolean binning;
    private int bins;

    /**
     * Create an estimator.
     * @param microarraySet the set
     * @param sigma the kernel width on the 0..1 rank scale; 0 or less picks 0.3 times the number of microarrays
     *              to the power -1/5
     * @param binning true for the binned estimate, false for the kernel estimate
     * @param bins the number of bins per marker of the binned estimate
     */
    public InformationTheory(MicroarraySet microarraySet, double sigma, boolean binning, int bins) {
        this.microarraySet = microarraySet;
        this.sigma = sigma > 0 ? sigma : 0.3 * Math.pow(microarraySet.size(), -0.2);
        this.binning = binning;
        this.bins = bins;
    }

    /**
     * Return the estimated mutual information of two markers.
     * @param marker1 the first marker
     * @param marker2 the second marker
     * @return the mutual information in bits, 0 if fewer than two microarrays have values of both
     */
    public double getScore(Marker marker1, Marker marker2) {
        int i1 = microarraySet.getMarkers().getMarkerPosition(marker1);
        int i2 = microarraySet.getMarkers().getMarkerPosition(marker2);
        int n = microarraySet.size();
        double[] x = new double[n];
        double[] y = new double[n];
        int m = 0;
        for (int k = 0; k < n; k++) {
            float a = microarraySet.getValue(k, i1);
            float b = microarraySet.getValue(k, i2);
            if (!Float.isNaN(a) && !Float.isNaN(b)) {
                x[m] = a;
                y[m] = b;
                m++;
            }
        }
        if (m < 2) {
            return 0;
        }
        x = ranks(x, m);
        y = ranks(y, m);
        return binning ? binned(x, y, m) : kernel(x, y, m);
    }

    private static double[] ranks(double[] values, int m) {
        double[] sorted = Arrays.copyOf(values, m);
        Arrays.sort(sorted);
        double[] ranks = new double[m];
        for (int k = 0; k < m; k++) {
            int first = Arrays.binarySearch(sorted, values[k]);
            int low = first, high = first;
            while (low > 0 && sorted[low - 1] == values[k]) low--;
            while (high < m - 1 && sorted[high + 1] == values[k]) high++;
            ranks[k] = (low + high) / 2.0 / (m - 1);
        }
        return ranks;
    }

    private double kernel(double[] x, double[] y, int m) {
        TruncatedGaussianUnivariate gaussian = new TruncatedGaussianUnivariate(sigma);
        double sum = 0;
        for (int k = 0; k < m; k++) {
            double joint = 0, px = 0, py = 0;
            for (int l = 0; l < m; l++) {
                double kx = gaussian.getProbability(x[k] - x[l]);
                double ky = gaussian.getProbability(y[k] - y[l]);
                joint += kx * ky;
                px += kx;
                py += ky;
            }
            sum += Math.log(m * joint / (px * py));
        }
        return Math.max(0, sum / m / LOG_2);
    }

    private double binned(double[] x, double[] y, int m) {
        double[][] joint = new double[bins][bins];
        double[] px = new double[bins];
        double[] py = new double[bins];
        for (int k = 0; k < m; k++) {
            int bx = Math.min(bins - 1, (int) (x[k] * bins));
            int by = Math.min(bins - 1, (int) (y[k] * bins));
            joint[bx][by] += 1.0 / m;
            px[bx] += 1.0 / m;
            py[by] += 1.0 / m;
        }
        double mi = 0;
        for (int a = 0; a < bins; a++) {
            for (int b = 0; b < bins; b++) {
                if (joint[a][b] > 0) {
                    mi += joint[a][b] * Math.log(joint[a][b] / (px[a] * py[b]));
                }
            }
        }
        return mi / LOG_2;
    }
}
