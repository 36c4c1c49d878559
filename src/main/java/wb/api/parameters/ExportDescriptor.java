package wb.api.parameters;

import wb.data.DataObject;

/**
 * An ExportDescriptor is used by modules to describe which type of data exports they produce.
 * An export is either compound or non-compound export. The abstract data type of the export is specified by T.
 *
 * @param <T> Abstract data type of the export
 */
public class ExportDescriptor<T extends DataObject> {
    /**
     * All three fields are assigned only in the constructor, so a descriptor does not change after
     * creation.
     */
    private Class<T> type;
    private boolean compound;
    private String description;

    /**
     * Create an ExportDescriptor that represents a non-compound export with the specified abstract type and description.
     *
     * @param type Abstract data type of the export
     * @param description String describing the export
     * @param <T> Abstract data type of the export
     * @return Corresponding ExportDescriptor
     */
    public static <T extends DataObject> ExportDescriptor createExportDescriptor(Class<T> type, String description){
        // Returns the raw type, so callers lose T at compile time. getType() still carries the
        // class at runtime.
        return new ExportDescriptor<T>(type, false, description);
    }

    /**
     * Create an ExportDescriptor that represents a compound export with the specified abstract type and description.
     *
     * @param type Abstract data type of the export
     * @param description String describing the export
     * @param <T> Abstract data type of the export
     * @return Corresponding ExportDescriptor
     */
    public static <T extends DataObject> ExportDescriptor createCompoundExportDescriptor(Class<T> type, String description){
        // Identical to createExportDescriptor except that the compound flag is set to true.
        return new ExportDescriptor<T>(type, true, description);
    }

    /**
     * Constructor
     *
     * @param type Abstract data type of the export
     * @param compound Whether or not the export is a compound export
     * @param description String describing the export
     */
    private ExportDescriptor(Class<T> type, boolean compound, String description){
        // The constructor is private, so descriptors can only be built through the two factories.
        // Each factory fixes the compound flag.
        this.type = type;
        this.compound = compound;
        this.description = description;
    }

    /**
     * Get the abstract data type of the export represented by this ExportDescriptor.
     *
     * @return Abstract data type of the export
     */
    public Class<T> getType(){
        return type;
    }

    /**
     * Returns whether this ExportDescriptor represents a compound export.
     *
     * @return True if the export is a compound export, false otherwise.
     */
    public boolean isCompound(){
        return compound;
    }

    /**
     * Get the description of the export.
     *
     * @return Description of the export.
     */
    public String getDescription(){ return description; }
}
