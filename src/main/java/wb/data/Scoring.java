package wb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;

import wb.api.StreamExportTools;

/**
 * An association of a numeric score to each item (marker or microarray) of a microarray set.
 * Items without a score of their own have the default score.
 */
public class Scoring implements DataObject {

    private String name;
    private String dataSource;
    private float defaultValue;
    private HashMap<String, Float> scores = new HashMap<String, Float>();

    protected Scoring() {
        name = "Unknown";
        dataSource = "Unknown";
    }

    /**
     * Create an empty scoring.
     * @param name the name of the scoring
     * @param dataSource the identifier of the microarray set
     * @param defaultValue the score of the items that have none of their own
     */
    public Scoring(String name, String dataSource, float defaultValue) {
        this.name = name;
        this.dataSource = dataSource;
        this.defaultValue = defaultValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Set the score of an item.
     * @param item the item name
     * @param score its score
     */
    public void setScore(String item, float score) {
        scores.put(item, score);
    }

    /**
     * Return the score of an item, or the default score if it has none.
     * @param item the item name
     * @return its score
     */
    public float getScore(String item) {
        Float score = scores.get(item);
        return score == null ? defaultValue : score;
    }

    public int getVersionNumber() {
        return 1;
    }

    public void writeToStream(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeUTF(dataSource);
        out.writeFloat(defaultValue);
        StreamExportTools.writeStringFloatMap(scores, out);
    }

    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        name = in.readUTF();
        dataSource = in.readUTF();
        defaultValue = in.readFloat();
        StreamExportTools.readIntoStringFloatMap(scores, in);
    }
}
