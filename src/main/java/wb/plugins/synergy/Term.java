package wb.plugins.synergy;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import wb.api.StreamExportTools;
import wb.api.StreamExportable;

/**
 * A combination of variable values, one byte per variable (0 or 1), in the order of the variables.
 */
public class Term implements StreamExportable {

    private byte[] varVals;

    protected Term() {
        varVals = new byte[0];
    }

    /**
     * Create a term.
     * @param varVals the value of each variable
     */
    public Term(byte[] varVals) {
        this.varVals = varVals;
    }

    /**
     * Return the value of each variable.
     * @return the values
     */
    public byte[] getVarVals() {
        return varVals;
    }

    public int getVersionNumber() {
        return 1;
    }

    public void writeToStream(DataOutputStream out) throws IOException {
        StreamExportTools.writeByteArray(varVals, out);
    }

    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        varVals = StreamExportTools.readByteArray(in);
    }
}
