/*
 * Turns a stored view reference into a MicroarraySetView by looking up each referenced export id
 * in the registry: the microarray set, the microarray and marker labellings, the annotations and
 * the marker scorings. Each id that resolves is collected and handed to the superclass as the
 * parameter's references, with the set's id as the main reference id. Two display flags are
 * streamed after the superclass data and before the view reference, and reading passes that
 * reference back through validate.
 */
package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;

import wb.api.StreamExportTools;
import wb.data.AnnotationReference;
import wb.data.Annotations;
import wb.data.AnnotationsManager;
import wb.data.LabelReference;
import wb.data.Labelling;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.data.Scoring;
import wb.data.ScoringReference;
import wb.engine.EntryRegistry;
import wb.engine.Export;

/**
 * MicroarraySetParameter is a ReferenceParameter which will contain a reference to both a MicroarraySet and the Labellings
 * and MicroarraySetIndexers that a user has made.
 */
public class MicroarraySetParameter extends ReferenceParameter<MicroarraySetView> {

    /**
     * Set from the constructor's includeSorting argument and returned by includesSorting, despite
     * the different field name.
     */
    private boolean includeScorings;
    private boolean includeAnnotations;

    /**
     * Constructor
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param includeSorting Whether or not this parameter should show MicroarraySetIndexer options.
     * @param includeAnnotations Whether or not this parameter should show ChipAnnotation options.
     */
    public MicroarraySetParameter(String parameterName, String description, boolean required, boolean includeSorting, boolean includeAnnotations) {
        super(parameterName, description, required, MicroarraySetView.class, MicroarraySet.class);
        this.includeScorings = includeSorting;
        this.includeAnnotations = includeAnnotations;
    }

    @Override
    public MicroarraySetView getValueFromReference(Object o) {
        // The argument must be a MicroarraySetViewReference; any other type throws
        // ClassCastException here.
        MicroarraySetViewReference ref = (MicroarraySetViewReference) o;
        EntryRegistry reg = EntryRegistry.getRegistry();
        // Seeded with the set id; being a HashSet, an export id referenced by several labels or
        // annotations is recorded once.
        HashSet<Integer> exportReferences = new HashSet<Integer>();
        exportReferences.add(ref.getMicroarraySetID());
        Export<MicroarraySet> msetExport = reg.getExport(ref.getMicroarraySetID());
        // Returning here skips setReferences and setReferenceID, so the references already stored
        // on the parameter are left as they were.
        if (msetExport == null) {
            return null;
        }
        MicroarraySet mset = msetExport.getItem();

        // labelling mode: 2 when labels are referenced, 1 otherwise
        int microarrayMode = 2;
        // For example, an empty microarray label list gives mode 1 and a zero-length label array.
        if (ref.getMicroarrayLabels().isEmpty()) {
            microarrayMode = 1;
        }
        int markerMode = 2;
        if (ref.getMarkerLabels().isEmpty()) {
            markerMode = 1;
        }

        // The arrays are sized to the full lists, and a label whose export is missing leaves null
        // at its index, so three labels with the second missing give [ref, null, ref].
        LabelReference[] micArray = new LabelReference[ref.getMicroarrayLabels().size()];
        LabelReference[] markArray = new LabelReference[ref.getMarkerLabels().size()];
        for (int i = 0; i < ref.getMicroarrayLabels().size(); i++) {
            MicroarraySetViewReference.LabelRef labelRef = ref.getMicroarrayLabels().get(i);
            Export<Labelling> iexport = reg.getExport(labelRef.id);
            if (iexport != null){
                Labelling item = iexport.getItem();
                // The registry is queried a second time for the same id to pass the export object
                // along with its item.
                micArray[i] = new LabelReference(labelRef.name, item, reg.getExport(labelRef.id));
                exportReferences.add(labelRef.id);
            }
        }
        for (int i = 0; i < ref.getMarkerLabels().size(); i++) {
            MicroarraySetViewReference.LabelRef labelRef = ref.getMarkerLabels().get(i);
            Export<Labelling> iexport = reg.getExport(labelRef.id);
            if (iexport != null){
                Labelling item = iexport.getItem();
                markArray[i] = new LabelReference(labelRef.name, item, reg.getExport(labelRef.id));
                exportReferences.add(labelRef.id);
            }
        }

        MicroarraySetView msv = new MicroarraySetView(mset.getName(), mset, micArray, microarrayMode, markArray, markerMode);

        ArrayList<AnnotationReference> annotReferences = new ArrayList<AnnotationReference>();
        Annotations builtInAnnotations = null;

        // Unlike labels, annotations whose export is missing are dropped from the list rather than
        // leaving a null slot.
        for (int k = 0; k < ref.getAnnotations().size(); k++) {
            MicroarraySetViewReference.AnnotationRef annotRef = ref.getAnnotations().get(k);
            // id == -1 -> built-in annotation
            if (annotRef.id != -1) {
                Export<Annotations> aexport = reg.getExport(annotRef.id);
                if (aexport != null){
                    Annotations ca = aexport.getItem();
                    AnnotationReference r = new AnnotationReference(annotRef.name, ca, reg.getExport(annotRef.id));
                    annotReferences.add(r);
                    exportReferences.add(annotRef.id);
                }
            } else {
                AnnotationsManager annotResolver = AnnotationsManager.getManager();
                if (builtInAnnotations == null){
                    // build the set of annotations once and only if needed
                    builtInAnnotations = annotResolver.getAllAnnotations();
                }
                // Built-in annotations carry a null export, and their id of -1 is not added to the
                // collected references.
                AnnotationReference r = new AnnotationReference(annotRef.name, builtInAnnotations, null);
                annotReferences.add(r);
            }
        }
        msv.setAnnotations(annotReferences.toArray(new AnnotationReference[0]));

        ArrayList<ScoringReference> scoringRefs = new ArrayList<ScoringReference>();
        // Only the marker scorings list is resolved here; a scoring whose export is missing is
        // skipped.
        for (MicroarraySetViewReference.ScoringRef ms : ref.getMarkerScorings()) {
                Export<Scoring> iexport = reg.getExport(ms.id);
                if (iexport != null){
                Scoring item = iexport.getItem();
                ScoringReference r = new ScoringReference(ms.id, item);
                scoringRefs.add(r);
                exportReferences.add(ms.id);
                }
        }
        msv.setScoringReferences(scoringRefs.toArray(new ScoringReference[0]));

        // Every id that resolved, including the set id added first, is recorded only after all
        // lookups have finished.
        setReferences(exportReferences);
        setReferenceID(ref.getMicroarraySetID());
        return msv;
    }

    /**
     * Returns whether or not this parameter should show MicroarraySetIndexer options.
     *
     * @return Whether or not to show MicroarraySetIndexer options.
     */
    public boolean includesSorting() {
        return includeScorings;
    }

    /**
     * Returns whether or not this parameter should display Annotation options.
     *
     * @return Whether or not to show Annotation options.
     */
    public boolean includesAnnotations(){return includeAnnotations;}

    @Override
    public int getVersionNumber() {
        return 1;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // Stream layout is superclass data, the scorings flag, the annotations flag, then the view
        // reference; readFromStream consumes them in the same order.
        super.writeToStream(out);
        out.writeBoolean(includeScorings);
        out.writeBoolean(includeAnnotations);
        // Assumes the stored reference is a MicroarraySetViewReference, as getValueFromReference
        // receives.
        MicroarraySetViewReference mViewRef = (MicroarraySetViewReference)getReference();
        StreamExportTools.writeObject(mViewRef,out);
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        super.readFromStream(in, versionNumber);
        includeScorings = in.readBoolean();
        includeAnnotations = in.readBoolean();
        MicroarraySetViewReference mViewRef = StreamExportTools.readObject(MicroarraySetViewReference.class,in);
        try{
            // A validation failure while reading is printed and not rethrown, so readFromStream
            // still returns normally.
            validate(mViewRef);
        }
        catch(ParameterValidationException pve){
            pve.printStackTrace();
        }
    }
}
