package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import wb.api.StreamExportTools;

/**
 * A Parameter which has a list of possible choices. Users can select one of them.
 */
public class ChoiceParameter extends Parameter<String>{

    /**
     * Holds the caller's array itself, not a copy, and readFromStream replaces it.
     */
    private String[] choices;

    /**
     * Constructor
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param defaultValue Default value of the parameter (e.g. the chosen option).
     * @param currentValue Current value of the parameter (e.g. the chosen option).
     * @param choices All possible options.
     */
    public ChoiceParameter(String parameterName, String description, boolean required, String defaultValue, String currentValue, String[] choices){
        super(parameterName,description,required,String.class,defaultValue,currentValue);
        this.choices = choices;
    }

    @Override
    public Object validate(Object o) throws ParameterValidationException {
        // Any object is accepted and stored as its toString() form. A null argument throws
        // NullPointerException.
        return o.toString();
    }

    /**
     * Get the chosen option.
     *
     * @return Chosen option.
     */
    public String getChoice(){
        return getValue().toString();
    }

    /**
     * Get all the options.
     *
     * @return Array with all the options.
     */
    public String[] getAllChoices(){ return choices; }

    @Override
    public int getVersionNumber() {
        return 1;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // Stream layout is the choices array, then the selected choice. readFromStream reads them
        // in the same order, so both methods must change together.
        StreamExportTools.writeStringArray(choices,out);
        out.writeUTF(getChoice());
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        // The options given to the constructor are overwritten by the ones stored in the stream.
        choices = StreamExportTools.readStringArray(in);
        setValue(in.readUTF());
    }
}
