package wb.data;

import java.util.ArrayList;
import java.util.List;

/**
 * A view on a {@link MicroarraySet}: the whole set, or, where a mode is 2, only the microarrays
 * (or markers) that carry one of the referenced labels.
 */
public class MicroarraySetView {

    private String name;
    private MicroarraySet microarraySet;
    private LabelReference[] microarrayLabels;
    private int microarrayMode;
    private LabelReference[] markerLabels;
    private int markerMode;
    private AnnotationReference[] annotations = new AnnotationReference[0];
    private ScoringReference[] scoringReferences = new ScoringReference[0];
    private MicroarraySet viewSet;

    /**
     * Create a view on the whole set.
     * @param name the name of the view
     * @param microarraySet the set
     */
    public MicroarraySetView(String name, MicroarraySet microarraySet) {
        this(name, microarraySet, new LabelReference[0], 1, new LabelReference[0], 1);
    }

    /**
     * Create a view on the microarrays of a set that carry a label.
     * @param name the name of the view
     * @param microarraySet the set
     * @param microarrayLabel the label of the microarrays to keep
     */
    public MicroarraySetView(String name, MicroarraySet microarraySet, LabelReference microarrayLabel) {
        this(name, microarraySet, new LabelReference[] {microarrayLabel}, 2, new LabelReference[0], 1);
    }

    /**
     * Create a view on a set.
     * @param name the name of the view
     * @param microarraySet the set
     * @param microarrayLabels the labels of the microarrays to keep
     * @param microarrayMode 2 to keep only the labelled microarrays, 1 to keep all
     * @param markerLabels the labels of the markers to keep
     * @param markerMode 2 to keep only the labelled markers, 1 to keep all
     */
    public MicroarraySetView(String name, MicroarraySet microarraySet, LabelReference[] microarrayLabels, int microarrayMode,
                             LabelReference[] markerLabels, int markerMode) {
        this.name = name;
        this.microarraySet = microarraySet;
        this.microarrayLabels = microarrayLabels;
        this.microarrayMode = microarrayMode;
        this.markerLabels = markerLabels;
        this.markerMode = markerMode;
    }

    /**
     * Return the name of the view.
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Return the microarrays and markers of this view as a set of its own, with its values copied: all of them
     * when no mode is 2, else only the labelled microarrays and markers.
     * @return the set seen through this view
     */
    public MicroarraySet getViewSet() {
        if (viewSet == null) {
            MarkerSet markers = microarraySet.getMarkers();
            List<Integer> kept = new ArrayList<Integer>();
            MarkerSet keptMarkers = new MarkerSet();
            for (int i = 0; i < markers.size(); i++) {
                Marker marker = markers.getMarker(i);
                if (markerMode != 2 || isLabelled(markerLabels, marker.getName())) {
                    kept.add(i);
                    keptMarkers.addMarker(marker);
                }
            }
            viewSet = new MicroarraySet(name, microarraySet.getIdentifier(), microarraySet.getChipType(), keptMarkers);
            for (int i = 0; i < microarraySet.size(); i++) {
                Microarray array = microarraySet.getMicroarray(i);
                if (microarrayMode != 2 || isLabelled(microarrayLabels, array.getName())) {
                    float[] values = new float[kept.size()];
                    for (int j = 0; j < values.length; j++) {
                        values[j] = array.getValues()[kept.get(j)];
                    }
                    viewSet.addMicroarray(new Microarray(array.getName(), values));
                }
            }
        }
        return viewSet;
    }

    private static boolean isLabelled(LabelReference[] labels, String item) {
        for (LabelReference label : labels) {
            if (label != null && label.getLabelling().labelExists(label.getLabel())
                    && label.getLabelling().hasLabel(label.getLabel(), item)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Set the annotations that come with this view.
     * @param annotations the annotation references
     */
    public void setAnnotations(AnnotationReference[] annotations) {
        this.annotations = annotations;
    }

    /**
     * Set the scorings that come with this view.
     * @param scoringReferences the scoring references
     */
    public void setScoringReferences(ScoringReference[] scoringReferences) {
        this.scoringReferences = scoringReferences;
    }
}
