/*
 * Computes a Gaussian weight around a mean, cut to zero beyond three sigma.
 */
package wb.plugins.aracne;

import cern.jet.random.Normal;

import edu.cornell.lassp.houle.RngPack.RandomJava;

public class TruncatedGaussianUnivariate {
	double mean = 0;
	double sigma;
	double sigma2x2;
	Normal n;
	
	public TruncatedGaussianUnivariate(double sigma) {
		this(0, sigma);
	}
	
	public TruncatedGaussianUnivariate(double mean, double sigma) {
		this.mean = mean;
		this.sigma = sigma;
		this.sigma2x2 = 2.0 * sigma * sigma;
		n = new Normal(mean, sigma, new RandomJava());
	}
	
	public double getProbability(double x) {
		double d = x - mean;
		if (Math.abs(d) > 3 * sigma) return 0.0;
		
		// The weight is unnormalized, so it peaks at 1 at the mean; one sigma away gives
		// exp(-0.5), about 0.61.
		double d2 = d * d;
		return Math.exp(-(d2/sigma2x2));
	}
}
