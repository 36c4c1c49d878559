package wb.plugins.lda;

import cern.colt.matrix.DoubleMatrix1D;
import cern.colt.matrix.DoubleMatrix2D;
import cern.colt.matrix.impl.DenseDoubleMatrix1D;
import cern.colt.matrix.impl.DenseDoubleMatrix2D;
import cern.colt.matrix.linalg.Algebra;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.List;

import wb.api.StreamExportTools;
import wb.data.DataObject;

/**
 * Fisher's linear discriminant between a list of cases and a list of controls: the projection direction is the
 * pooled within-class scatter solved against the difference of the class means, and the threshold lies at the
 * midpoint of the projected class means.
 */
public class LinearDiscriminantAnalysis implements DataObject {

    private String name;
    private List<float[]> cases;
    private List<float[]> controls;
    private double[] weights = new double[0];
    private double threshold;

    protected LinearDiscriminantAnalysis() {
        name = "Unknown";
    }

    /**
     * Create an analysis of cases against controls.
     * @param name the name of the classifier
     * @param cases the value vectors of the cases
     * @param controls the value vectors of the controls
     */
    public LinearDiscriminantAnalysis(String name, List<float[]> cases, List<float[]> controls) {
        this.name = name;
        this.cases = cases;
        this.controls = controls;
    }

    /**
     * Fit the discriminant to the cases and controls.
     */
    public void doAnalysis() {
        int d = cases.get(0).length;
        double[] caseMean = mean(cases, d);
        double[] controlMean = mean(controls, d);
        DoubleMatrix2D scatter = new DenseDoubleMatrix2D(d, d);
        addScatter(scatter, cases, caseMean);
        addScatter(scatter, controls, controlMean);
        DoubleMatrix2D difference = new DenseDoubleMatrix2D(d, 1);
        for (int i = 0; i < d; i++) {
            difference.set(i, 0, caseMean[i] - controlMean[i]);
        }
        DoubleMatrix2D w = Algebra.DEFAULT.solve(scatter, difference);
        weights = new double[d];
        threshold = 0;
        for (int i = 0; i < d; i++) {
            weights[i] = w.get(i, 0);
            threshold += weights[i] * (caseMean[i] + controlMean[i]) / 2;
        }
    }

    private static double[] mean(List<float[]> samples, int d) {
        double[] mean = new double[d];
        for (float[] sample : samples) {
            for (int i = 0; i < d; i++) {
                mean[i] += sample[i] / (double) samples.size();
            }
        }
        return mean;
    }

    private static void addScatter(DoubleMatrix2D scatter, List<float[]> samples, double[] mean) {
        int d = mean.length;
        for (float[] sample : samples) {
            DoubleMatrix1D x = new DenseDoubleMatrix1D(d);
            for (int i = 0; i < d; i++) {
                x.set(i, sample[i] - mean[i]);
            }
            for (int i = 0; i < d; i++) {
                for (int j = 0; j < d; j++) {
                    scatter.set(i, j, scatter.get(i, j) + x.get(i) * x.get(j));
                }
            }
        }
    }

    /**
     * Classify a value vector.
     * @param values the values
     * @return a positive number on the side of the cases, a negative one on the side of the controls
     */
    public double classify(float[] values) {
        double result = -threshold;
        for (int i = 0; i < weights.length; i++) {
            result += weights[i] * values[i];
        }
        return result;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getVersionNumber() {
        return 1;
    }

    public void writeToStream(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        StreamExportTools.writeDoubleArray(weights, out);
        out.writeDouble(threshold);
    }

    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        name = in.readUTF();
        weights = StreamExportTools.readDoubleArray(in);
        threshold = in.readDouble();
    }
}
