package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Parameter that contains a text value.
 */
public class StringParameter extends Parameter<String> {

    /**
     * Constructor
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param defaultValue Default value of the parameter.
     * @param currentValue Current value of the parameter.
     */
    public StringParameter(String parameterName, String description, boolean required, String defaultValue, String currentValue) {
        // The parameter's value type is String, so a value set through the base class is expected
        // to be text.
        super(parameterName, description, required, String.class, defaultValue, currentValue);
    }

    @Override
    public Object validate(Object o) throws ParameterValidationException {
        // Any object is accepted and stored as its toString text; a null argument throws
        // NullPointerException.
        return o.toString();
    }

    @Override
    public int getVersionNumber() {
        return 1;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // A null value is written as "", so it reads back as an empty string, not null. writeUTF
        // fails if the UTF-8 form exceeds 65535 bytes.
        out.writeUTF(getValue() == null ? "" : getValue());
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        // Only version 1 exists, so the version number is not consulted.
        setValue(in.readUTF());
    }
}
