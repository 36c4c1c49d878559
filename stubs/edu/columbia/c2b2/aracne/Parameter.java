/*
 * Stand-in for edu.columbia.c2b2.aracne.Parameter of the ARACNE library, which no registry serves.
 * It holds only the settings the Workbench's Aracne plugin sets.
 */
package edu.columbia.c2b2.aracne;

/**
 * The settings of an ARACNE run.
 */
public class Parameter {

    Double threshold;
    double pvalue = 1.0;
    double eps = 1.0;
    String hub;

    /**
     * Keep the pairs whose mutual information is above a threshold.
     * @param threshold the mutual information threshold
     */
    public void setThreshold(double threshold) {
        this.threshold = threshold;
    }

    /**
     * Keep the pairs whose mutual information has a p-value below a threshold; used when no mutual information
     * threshold is set.
     * @param pvalue the p-value threshold, 1.0 to keep all pairs
     */
    public void setPvalue(double pvalue) {
        this.pvalue = pvalue;
    }

    /**
     * Set the tolerance of the data processing inequality.
     * @param eps the tolerance, 0 to drop the weakest edge of every triangle, 1.0 to drop none
     */
    public void setEps(double eps) {
        this.eps = eps;
    }

    /**
     * Keep only the pairs of one marker with the others.
     * @param hub the name of the hub marker
     */
    public void setHub(String hub) {
        this.hub = hub;
    }
}
