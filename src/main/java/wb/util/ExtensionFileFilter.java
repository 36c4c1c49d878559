package wb.util;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts the files with one of a list of extensions.
 */
public class ExtensionFileFilter extends FileFilter {

    private boolean acceptDirectories;
    private List<String> extensions = new ArrayList<String>();
    private List<Boolean> ignoreCase = new ArrayList<Boolean>();
    private String description = "";

    /**
     * Create a filter with no extensions yet.
     * @param acceptDirectories true to show directories too, so that the user can move through them
     */
    public ExtensionFileFilter(boolean acceptDirectories) {
        this.acceptDirectories = acceptDirectories;
    }

    /**
     * Accept the files with an extension.
     * @param extension the extension, without the dot
     * @param ignoreCase true to accept the extension in upper or lower case
     */
    public void addExtension(String extension, boolean ignoreCase) {
        extensions.add(extension);
        this.ignoreCase.add(ignoreCase);
    }

    /**
     * Set the description shown in the file chooser.
     * @param description the description
     */
    public void setDescription(String description) {
        this.description = description;
    }

    @Override
    public String getDescription() {
        return description;
    }

    @Override
    public boolean accept(File file) {
        if (file.isDirectory()) {
            return acceptDirectories;
        }
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        String extension = dot < 0 ? "" : name.substring(dot + 1);
        for (int i = 0; i < extensions.size(); i++) {
            if (ignoreCase.get(i) ? extensions.get(i).equalsIgnoreCase(extension) : extensions.get(i).equals(extension)) {
                return true;
            }
        }
        return false;
    }
}
