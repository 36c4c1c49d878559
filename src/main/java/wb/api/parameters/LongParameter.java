package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Parameter that contains a long value.
 */
public class LongParameter extends Parameter<Long>{

    /**
     * Constructor
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param defaultValue Default value of the parameter.
     * @param currentValue Current value of the parameter.
     */
    public LongParameter(String parameterName, String description, boolean required, Long defaultValue, Long currentValue){
        super(parameterName, description, required, Long.class, defaultValue, currentValue);
    }

    @Override
    public Object validate(Object o) throws ParameterValidationException {
        try{
            // Accepts plain integer text such as "12". Input like "1.5", "1e3" or a value outside
            // the long range raises ParameterValidationException.
            return new Long(Long.parseLong(o.toString()));
        }
        catch(NumberFormatException nfe){
            throw new ParameterValidationException("Not a number: " + o.toString());
        }
    }

    /**
     * Get the parameter's value.
     *
     * @return Parameter value.
     */
    public long getLong(){return getValue();}

    @Override
    public int getVersionNumber() {
        return 1;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // Writes 8 bytes. A null value fails on unboxing.
        out.writeLong(getLong());
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        // Reads the 8 bytes written by writeToStream.
        setValue(in.readLong());
    }
}
