package wb.data;

import wb.engine.Export;

/**
 * A reference to one label of a {@link Labelling}.
 */
public class LabelReference extends NamedReference {

    private Labelling labelling;

    /**
     * Create a reference to a label.
     * @param label the label
     * @param labelling the labelling that declares the label
     */
    public LabelReference(String label, Labelling labelling) {
        this.name = label;
        this.labelling = labelling;
    }

    /**
     * Create a reference to a label of an exported labelling.
     * @param label the label
     * @param labelling the labelling that declares the label
     * @param export the export holding the labelling
     */
    public LabelReference(String label, Labelling labelling, Export<? extends Labelling> export) {
        this(label, labelling);
        this.exportRef = export;
    }

    /**
     * Return the referenced label.
     * @return the label
     */
    public String getLabel() {
        return name;
    }

    /**
     * Return the labelling that declares the label.
     * @return the labelling
     */
    public Labelling getLabelling() {
        return labelling;
    }

    @Override
    public String toString() {
        return name;
    }
}
