package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * Parameter that contains a double value.
 */
public class DoubleParameter extends Parameter<Double>{
    /**
     * Constructor
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param defaultValue Default value of the parameter.
     * @param currentValue Current value of the parameter.
     */
        public DoubleParameter(String parameterName, String description, boolean required, Double defaultValue, Double currentValue){
            super(parameterName,description,required,Double.class,defaultValue,currentValue);
        }

        /**
         * Accepts any object whose toString() parses as a double. For example "2.5" gives 2.5, and
         * "NaN" and "Infinity" are also accepted. "abc" raises ParameterValidationException, and a
         * null argument throws NullPointerException.
         */
        @Override
        public Object validate(Object o) throws ParameterValidationException {
            try{
                return new Double(Double.parseDouble(o.toString()));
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
        public double getDouble(){return getValue().doubleValue();}

    @Override
    public int getVersionNumber() {
        return 1;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // Writes 8 bytes. A null value fails on unboxing before anything is written.
        out.writeDouble(getDouble());
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        setValue(in.readDouble());
    }
}
