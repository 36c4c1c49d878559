package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.StreamExportTools;
import wb.api.StreamExportable;

/**
 * This is a basic description of a MicroarraySetView.
 * Objects of this class are used to export MicroarraySetViews in stream format.
 */
public class MicroarraySetViewReference implements StreamExportable {

    static Log log = LogFactory.getLog(MicroarraySetViewReference.class);
    /**
     * Base class of the references: an export id and a name.
     */
    public abstract static class Ref implements StreamExportable{
        /**
         * Both fields are public and mutable. Each subclass decides which of them it serializes.
         */
        public int id;
        public String name;
    }

    /**
     * A LabelRef is an id - name pair where the id is used to refer to a Labelling export
     * and the name refers to a label within the Labelling.
     */
    public static class LabelRef extends Ref{
        protected LabelRef(){
            // Until a value is set or read, the name stays "Unknown".
            name = "Unknown";
        }

        /**
         * Constructor
         *
         * @param id Export id.
         * @param label Label name.
         */
        public LabelRef(int id, String label){
            this.id = id;
            this.name = label;
        }

        @Override
        public int getVersionNumber() {
            return 1;
        }

        @Override
        public void writeToStream(DataOutputStream out) throws IOException {
            // Layout is the id as an int, then the name as UTF. readFromStream must read them in
            // the same order. A null name throws NullPointerException in writeUTF.
            out.writeInt(id);
            out.writeUTF(name);
        }

        @Override
        public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
            id = in.readInt();
            name = in.readUTF();
        }
    }

    /**
     *  An AnnotationRef is an id - name pair where the id is used to refer to a Annotation export
     *  and the name refers to the name of the annotation.
     *  The id can be -1 for built-in annotations.
     */
    public static class AnnotationRef extends Ref {
        /**
         * Until a value is set or read, the name stays "Unknown".
         */
        protected AnnotationRef() {
            name = "Unknown";
        }

        /**
         * Constructor
         *
         * @param id Export id.
         * @param annotation Annotation name.
         */
        public AnnotationRef(int id, String annotation) {
            this.id = id;
            this.name = annotation;
        }

        @Override
        public int getVersionNumber() {
            return 1;
        }

        @Override
        public void writeToStream(DataOutputStream out) throws IOException {
            // Same layout as LabelRef. An id of -1 for a built-in annotation is written as is.
            out.writeInt(id);
            out.writeUTF(name);
        }

        @Override
        public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
            id = in.readInt();
            name = in.readUTF();
        }
    }

    public static class ScoringRef extends Ref{
        /**
         * This field hides Ref.id. Code holding a ScoringRef variable reads this field, while code
         * using a Ref-typed variable reads the inherited one.
         */
        public int id;
        /**
         * The no-argument constructor leaves id at 0. name is never set here.
         */
        protected ScoringRef(){}
        public ScoringRef(int id){
            this.id = id;
        }

        @Override
        public int getVersionNumber() {
            return 1;
        }

        @Override
        public void writeToStream(DataOutputStream out) throws IOException {
            // Only the id is written. name is not part of a ScoringRef's stream form.
            out.writeInt(id);
        }

        @Override
        public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
            id = in.readInt();
        }
    }
    /**
     * A reference to the Labellings for the Microarrays
     */
    private List<LabelRef> microarrayLabels;
    /**
     * A reference to the Labellings for the Marker
     */
    private List<LabelRef> markerLabels;
    /**
     * A reference to the Scorings of the Microarrays
     */
    private List<ScoringRef> microarrayIndexers;
    /**
     * A reference to the Scorings of the Markers
     */
    private List<ScoringRef> markerScorings;

    /**
     * Entries may carry id -1, meaning a built-in annotation with no export behind it.
     */
    private List<AnnotationRef> annotations;
    /**
     * The ID of the referenced MicroarraySet export
     */
    private int microarraySetID;

    /**
     * Constructor
     *
     * @param microarrayLabels List of LabelRefs to referenced Microarray labellings.
     * @param markerLabels List of LabelRefs to referenced Marker labellings.
     * @param microarrayIndexers List of ScoringRefs to the referenced Microarray Scorings.
     * @param markerIndexers List of ScoringRefs to the referenced Marker Scorings.
     * @param annotations List of AnnotationRefs to the referenced Annotations
     * @param microarraySetID The ID of the MicroarraySet that the labellings and scorings belong to
     */
    public MicroarraySetViewReference(
            List<LabelRef> microarrayLabels,
            List<LabelRef> markerLabels,
            List<ScoringRef> microarrayIndexers,
            List<ScoringRef> markerIndexers,
            List<AnnotationRef> annotations,
            int microarraySetID)
    {
        // The lists are kept by reference, so later changes made by the caller show up in this
        // object.
        this.microarrayLabels = microarrayLabels;
        this.markerLabels = markerLabels;
        this.microarrayIndexers = microarrayIndexers;
        // The markerIndexers argument becomes markerScorings.
        this.markerScorings = markerIndexers;
        this.microarraySetID  = microarraySetID;
        this.annotations = annotations;
    }

    protected MicroarraySetViewReference(){
        // Starts with empty lists and a set id of 0.
        microarrayLabels = new ArrayList<LabelRef>();
        markerLabels = new ArrayList<LabelRef>();
        microarrayIndexers = new ArrayList<ScoringRef>();
        markerScorings = new ArrayList<ScoringRef>();
        annotations = new ArrayList<AnnotationRef>();
    }

    /**
     * Get list of references to Microarray labellings.
     *
     * @return List of LabelRefs.
     */
    public List<LabelRef> getMicroarrayLabels() {
        // All getters return the live lists, not copies.
        return microarrayLabels;
    }

    /**
     * Get list of references to Marker labellings.
     *
     * @return List of LabelRefs.
     */
    public List<LabelRef> getMarkerLabels() {
        return markerLabels;
    }

    /**
     * Get list of references to Microarray scorings.
     *
     * @return List of ScoringRefs.
     */
    public List<ScoringRef> getMicroarrayIndexers() {
        return microarrayIndexers;
    }

    /**
     * Get list of references to Marker scorings.
     *
     * @return List of ScoringRefs.
     */
    public List<ScoringRef> getMarkerScorings() {
        return markerScorings;
    }

    /**
     * Get list of references to Annotations.
     *
     * @return List of AnnotationRefs.
     */
    public List<AnnotationRef> getAnnotations() { return annotations; }

    /**
     * Get ID of MicroarraySet
     * @return ID of the referenced MicroarraySet export
     */
    public int getMicroarraySetID() {
        return microarraySetID;
    }

    @Override
    public int getVersionNumber() {
        return 1;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // Stream layout is the set id, then the five collections in this fixed order. Any change
        // must be matched in readFromStream, or streams written before the change will be misread.
        out.writeInt(microarraySetID);
        StreamExportTools.writeCollection(microarrayLabels,out);
        StreamExportTools.writeCollection(markerLabels,out);
        StreamExportTools.writeCollection(microarrayIndexers,out);
        StreamExportTools.writeCollection(markerScorings,out);
        StreamExportTools.writeCollection(annotations,out);
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        microarraySetID = in.readInt();
        // Fresh lists are created on every read. Lists handed to the constructor are replaced, not
        // filled.
        microarrayLabels = new ArrayList<LabelRef>();
        markerLabels = new ArrayList<LabelRef>();
        microarrayIndexers = new ArrayList<ScoringRef>();
        markerScorings = new ArrayList<ScoringRef>();
        annotations = new ArrayList<AnnotationRef>();
        // The element class given for each collection must match what was written at that
        // position.
        StreamExportTools.readIntoCollection(LabelRef.class,microarrayLabels,in);
        StreamExportTools.readIntoCollection(LabelRef.class,markerLabels,in);
        StreamExportTools.readIntoCollection(ScoringRef.class,microarrayIndexers,in);
        StreamExportTools.readIntoCollection(ScoringRef.class,markerScorings,in);
        StreamExportTools.readIntoCollection(AnnotationRef.class,annotations,in);
    }
}
