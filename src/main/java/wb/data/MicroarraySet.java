package wb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import wb.api.StreamExportTools;

/**
 * A set of microarrays that share one set of markers: the value of marker j in array i is
 * <code>getMicroarray(i).getValues()[j]</code>.
 */
@TypeDescriptor(name = "Microarray Set", description = "Expression values of a set of markers in a set of microarrays.")
public class MicroarraySet implements DataObject {

    private String name;
    private String identifier;
    private String chipType;
    private MarkerSet markers;
    private List<Microarray> microarrays = new ArrayList<Microarray>();

    protected MicroarraySet() {
        name = "Unknown";
        identifier = "Unknown";
        chipType = "Unknown";
        markers = new MarkerSet();
    }

    /**
     * Create an empty microarray set.
     * @param name the name of the set
     * @param identifier the identifier that labellings and scorings of this set refer to
     * @param chipType the chip type of the arrays
     * @param markers the markers of the arrays
     */
    public MicroarraySet(String name, String identifier, String chipType, MarkerSet markers) {
        this.name = name;
        this.identifier = identifier;
        this.chipType = chipType;
        this.markers = markers;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Return the identifier that labellings and scorings of this set refer to.
     * @return the identifier
     */
    public String getIdentifier() {
        return identifier;
    }

    /**
     * Return the chip type of the arrays.
     * @return the chip type
     */
    public String getChipType() {
        return chipType;
    }

    /**
     * Return the markers of the arrays.
     * @return the markers
     */
    public MarkerSet getMarkers() {
        return markers;
    }

    /**
     * Return the number of microarrays.
     * @return the number of microarrays
     */
    public int size() {
        return microarrays.size();
    }

    /**
     * Add a microarray; its values are in the order of the markers.
     * @param microarray the microarray
     */
    public void addMicroarray(Microarray microarray) {
        microarrays.add(microarray);
    }

    /**
     * Return the i-th microarray.
     * @param index the index of the microarray
     * @return the microarray
     */
    public Microarray getMicroarray(int index) {
        return microarrays.get(index);
    }

    /**
     * Return the value of a marker in a microarray.
     * @param microarrayIndex the index of the microarray
     * @param markerIndex the index of the marker
     * @return the value
     */
    public float getValue(int microarrayIndex, int markerIndex) {
        return microarrays.get(microarrayIndex).getValues()[markerIndex];
    }

    public int getVersionNumber() {
        return 1;
    }

    public void writeToStream(DataOutputStream out) throws IOException {
        out.writeUTF(name);
        out.writeUTF(identifier);
        out.writeUTF(chipType);
        StreamExportTools.writeObject(markers, out);
        StreamExportTools.writeCollection(microarrays, out);
    }

    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        name = in.readUTF();
        identifier = in.readUTF();
        chipType = in.readUTF();
        markers = StreamExportTools.readObject(MarkerSet.class, in);
        microarrays = new ArrayList<Microarray>();
        StreamExportTools.readIntoCollection(Microarray.class, microarrays, in);
    }
}
