package wb.engine;

import wb.api.Plugin;
import wb.data.DataObject;

/**
 * What a plugin may ask of the application that runs it.
 */
public interface CallbackInterface {

    /**
     * Export a data object of a plugin.
     * @param plugin the exporting plugin
     * @param item the data object
     * @param name the name to give the export
     * @param overwriteIfExists true to replace an export of the same name
     */
    public void addExport(Plugin plugin, DataObject item, String name, boolean overwriteIfExists);

    /**
     * Export a data object of a plugin, replacing only the plugin's own export of the same name.
     * @param plugin the exporting plugin
     * @param item the data object
     * @param name the name to give the export
     */
    public void addExport(Plugin plugin, DataObject item, String name);

    /**
     * Return the name of a plugin in the application.
     * @param plugin the plugin
     * @return its name
     */
    public String getName(Plugin plugin);

}
