package wb.api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.collections15.map.ListOrderedMap;

/**
 * Contains all the means to convey the status of a plugin's execution upon completion, for example upon completion of {@link Plugin#execute(Parameters, ExecutionStatus)}.
 *
 */
public class ExecutionStatus implements Serializable, StreamExportable {

    /**
     * An execution counts as successful until setFailed is called.
     */
    private boolean success = true;
    private List<String> statusStrings = new ArrayList<String>();
    /**
     * Insertion-ordered, so pairs are written to the stream and listed in the order first added;
     * putting an existing key replaces its value.
     */
    private ListOrderedMap<String,String> keyValues = new ListOrderedMap<String,String>();

    /**
     * Flag the execution as failed.
     */
    public void setFailed() {
        success = false;
    }

    /**
     * Flag the execution as successful.
     */
    public void setSuccessful() {
        success = true;
    }

    /**
     * Returns true if the execution was successful, false otherwise.
     * @return true if execution was successful.
     */
    public boolean isSuccessful() {
        return success;
    }

    /**
     * Add a line of output to the printed status info.
     * @param line the line to add.
     */
    public void addLine(String line) {
        statusStrings.add(line);
    }

    /**
     * Add a key-value pair for additional status information to be returned.
     * @param key the name of the status information.
     * @param value the value of the status information.
     */
    public void addKeyAndValue(String key, String value) {
        keyValues.put(key, value);
    }

    /**
     * Set the lines of output to be displayed.
     * @param lines the output lines.
     */
    public void setLines(String[] lines) {
        // Replaces earlier lines rather than appending; copying into an ArrayList keeps addLine
        // working, since Arrays.asList alone is fixed-size.
        statusStrings = new ArrayList<String>(Arrays.asList(lines));
    }

    /**
     * Get the status strings.
     * @return the status strings.
     */
    public String[] getStatusStrings() {
        // Returns a new array, so changing it does not alter the stored lines.
        return statusStrings.toArray(new String[0]);
    }

    /**
     * Get the keyValues map that stores any additional key-value pairs.
     * @return the map.
     */
    public ListOrderedMap<String,String> getKeyValues() {
        // Returns the live map; entries added by callers become part of this status.
        return keyValues;
    }

    public int getVersionNumber() {
        return 1;
    }

    /**
     * Fields must be read in the same order writeToStream writes them; versionNumber is not
     * consulted.
     */
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        success = in.readBoolean();
        StreamExportTools.readIntoStringCollection(statusStrings, in);
        StreamExportTools.readIntoStringStringMap(keyValues, in);
    }

    public void writeToStream(DataOutputStream out) throws IOException {
        out.writeBoolean(success);
        StreamExportTools.writeStringCollection(statusStrings, out);
        StreamExportTools.writeStringStringMap(keyValues, out);
    }

}
