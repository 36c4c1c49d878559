package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import wb.data.DataObject;
import wb.engine.EntryRegistry;
import wb.engine.Export;

/**
 * Import Parameters are used to provide modules with data objects that are managed by other modules
 * via their export functionality. The referenced export is resolved through the export registry.
 *
 * @param <T> Type of the imported data object
 */
public class ImportParameter<T extends DataObject> extends ReferenceParameter<T> {
    /**
     * Constructor
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param type Type of the parameter (e.g. the type of the export it represents)
     */
    public ImportParameter(String parameterName, String description, boolean required, Class<T> type){
        super(parameterName, description, required, type, type);
    }

    @Override
    public T getValueFromReference(Object o) {
        EntryRegistry reg = EntryRegistry.getRegistry();
        // The reference must be an Integer export id. Any other type throws ClassCastException,
        // and null fails on unboxing.
        int exportID = (Integer)o;
        Export<T> export = reg.getExport(exportID);
        // The id is recorded even when no export exists for it, so it is still written by
        // writeToStream.
        setReferenceID(exportID);
        setReference(exportID);
        // Returns null when the registry has no export with this id.
        return export == null ? null : export.getItem();
    }

    @Override
    public int getVersionNumber() {
        return 1;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // Stream layout is the superclass data, then the export id as an int. readFromStream
        // consumes them in this order.
        super.writeToStream(out);
        out.writeInt(getReferenceID());
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        super.readFromStream(in, versionNumber);
        try{
            // A validation failure is only printed. The int has already been consumed, so loading
            // continues past it.
            validate(new Integer(in.readInt()));
        }
        catch(ParameterValidationException pve){
            pve.printStackTrace();
        }
    }
}
