package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Parameter that contains a boolean value.
 */
public class BooleanParameter extends Parameter<Boolean>{
    /**
     * Constructor
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param defaultValue Default value of the parameter.
     * @param currentValue Current value of the parameter.
     */
    public BooleanParameter(String parameterName, String description, boolean required, Boolean defaultValue, Boolean currentValue){
        super(parameterName,description,required,Boolean.class,defaultValue,currentValue);
    }

    /**
     * Passes the object through unchanged, with no parsing or type check, unlike the numeric
     * parameters.
     */
    @Override
    public Object validate(Object o) throws ParameterValidationException {
        return o;
    }

    /**
     * Get the parameter's value.
     *
     * @return Parameter value.
     */
    public boolean getBoolean(){
        // Unboxes the stored Boolean, so a null value throws NullPointerException here and in
        // writeToStream.
        return getValue();
    }

    @Override
    public int getVersionNumber() {
        return 1;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        out.writeBoolean(getBoolean());
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        // Reads exactly the one boolean byte that writeToStream wrote.
        setValue(in.readBoolean());
    }
}
