package wb.api.parameters;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.IOException;

import javax.swing.filechooser.FileFilter;

import wb.util.ExtensionFileFilter;

/**
 * Parameter which contains a reference to a File.
 */
public class FileParameter extends Parameter<File>{

    /**
     * Stays null when the first constructor is used and setFileFilter is never called, so
     * getFilter may return null.
     */
    private FileFilter filter;

    /**
     * Constructor
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param defaultValue Default value of the parameter.
     * @param currentValue Current value of the parameter.
     */
    public FileParameter(String parameterName, String description, boolean required, File defaultValue, File currentValue){
        super(parameterName,description,required, File.class,defaultValue,currentValue);
    }

    /**
     * Constructor that adds a FileFilter which only allows the specified extensions to be selected in a file dialog.
     *
     * @param parameterName Name of the parameter.
     * @param description Description of the parameter.
     * @param required Whether the parameter is required or optional.
     * @param defaultValue Default value of the parameter.
     * @param currentValue Current value of the parameter.
     * @param allowedExtensions Extensions of allowed file types.
     */
    public FileParameter(String parameterName, String description, boolean required, File defaultValue, File currentValue, String[] allowedExtensions){
        super(parameterName,description,required,File.class,defaultValue,currentValue);
        ExtensionFileFilter extensionFilter = new ExtensionFileFilter(true);
        // A null allowedExtensions array throws NullPointerException. An empty array produces a
        // filter with no extensions added.
        for(int i = 0; i < allowedExtensions.length; i++)
            extensionFilter.addExtension(allowedExtensions[i],true);
        extensionFilter.setDescription("Allowed file types");
        filter = extensionFilter;
    }

    /**
     * Set the file filter used in file dialogs.
     *
     * @param filter FileFilter.
     */
    public void setFileFilter(FileFilter filter){
        this.filter = filter;
    }

    /**
     * Get the file filter used in file dialogs.
     *
     * @return FileFilter.
     */
    public FileFilter getFilter(){ return filter; }

    @Override
    public String formatValue(Object o){
        // Expects a File. Any other type throws ClassCastException.
        File f = (File)o;
        return f.getPath();
    }

    @Override
    public File validate(Object o) throws ParameterValidationException {
        // Unlike formatValue, this takes a path String, and a non-String throws
        // ClassCastException. Relative paths resolve against the working directory.
        String path = (String)o;
        File ret = new File(path);
        // Existence is checked only at validation time. The file may be gone by the time it is
        // used.
        if(!ret.exists())
            throw new ParameterValidationException("File does not exist.");
        return ret;
    }

    /**
     * Get the selected File.
     *
     * @return File object.
     */
    public File getFile(){
        return getValue();
    }

    @Override
    public int getVersionNumber() {
        return 1;
    }

    @Override
    public void writeToStream(DataOutputStream out) throws IOException {
        // Stores the absolute path, so a relative path comes back absolute after reload. writeUTF
        // rejects paths longer than 65535 encoded bytes.
        out.writeUTF(getValue().getAbsolutePath());
    }

    @Override
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        // Loading does not go through validate, so a path read from the stream need not exist.
        setValue(new File(in.readUTF()));
    }
}
