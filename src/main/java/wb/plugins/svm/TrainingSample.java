package wb.plugins.svm;

/**
 * A named value vector used for training or testing a classifier.
 */
public class TrainingSample {

    private String name;
    private float[] data;

    /**
     * Create a sample.
     * @param name the name of the sample, for example its microarray's
     * @param data its values
     */
    public TrainingSample(String name, float[] data) {
        this.name = name;
        this.data = data;
    }

    /**
     * Return the name of the sample.
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Return the values of the sample.
     * @return the values
     */
    public float[] getData() {
        return data;
    }
}
