package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;

/**
 * A parameter whose value is resolved from a reference to exports of other entries.
 *
 * @param <T> Type of the parameter's value.
 */
public abstract class ReferenceParameter<T> extends Parameter<T> {

    private Class<?> referenceType;
    private Object reference;
    private int referenceID = -1;
    private Set<Integer> references = new HashSet<Integer>();

    /**
     * Constructor
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param type Type of the parameter's value.
     * @param referenceType Type of the export that is referenced.
     */
    public ReferenceParameter(String parameterName, String description, boolean required, Class<T> type, Class<?> referenceType) {
        super(parameterName, description, required, type, null, null);
        this.referenceType = referenceType;
    }

    /**
     * Resolve a reference to the parameter's value.
     *
     * @param o The reference.
     * @return The value.
     */
    public abstract T getValueFromReference(Object o);

    /**
     * Resolve the reference, and keep it and its value.
     */
    @Override
    public Object validate(Object o) throws ParameterValidationException {
        if (o == null) {
            throw new ParameterValidationException("Nothing selected for " + getName() + ".");
        }
        T value = getValueFromReference(o);
        if (value == null) {
            throw new ParameterValidationException("The export for " + getName() + " no longer exists.");
        }
        setReference(o);
        setValue(value);
        return value;
    }

    /**
     * Get the type of the export that is referenced.
     *
     * @return Type.
     */
    public Class<?> getReferenceType() {
        return referenceType;
    }

    /**
     * Get the reference.
     *
     * @return Reference.
     */
    public Object getReference() {
        return reference;
    }

    /**
     * Set the reference.
     *
     * @param reference Reference.
     */
    public void setReference(Object reference) {
        this.reference = reference;
    }

    /**
     * Get the id of the main referenced export.
     *
     * @return Export id.
     */
    public int getReferenceID() {
        return referenceID;
    }

    /**
     * Set the id of the main referenced export.
     *
     * @param referenceID Export id.
     */
    public void setReferenceID(int referenceID) {
        this.referenceID = referenceID;
    }

    /**
     * Set the ids of all referenced exports.
     *
     * @param references Export ids.
     */
    public void setReferences(Set<Integer> references) {
        this.references = references;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
    }
}
