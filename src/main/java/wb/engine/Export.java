package wb.engine;

import wb.api.Plugin;
import wb.data.DataObject;

/**
 * A data object exported by a plugin, with the id and the name under which other entries import it.
 *
 * @param <T> type of the data object
 */
public class Export<T extends DataObject> {

    private int id;
    private String name;
    private T item;
    Plugin plugin;

    /**
     * Create an export.
     * @param id the export id
     * @param name the export name
     * @param item the data object
     * @param plugin the exporting plugin
     */
    public Export(int id, String name, T item, Plugin plugin) {
        this.id = id;
        this.name = name;
        this.item = item;
        this.plugin = plugin;
    }

    /**
     * Return the export id.
     * @return the id
     */
    public int getId() {
        return id;
    }

    /**
     * Return the export name.
     * @return the name
     */
    public String getName() {
        return name;
    }

    /**
     * Return the exported data object.
     * @return the data object
     */
    public T getItem() {
        return item;
    }

    /**
     * Replace the exported data object.
     * @param item the new data object
     */
    public void setItem(T item) {
        this.item = item;
    }

    /**
     * Return the exporting plugin.
     * @return the plugin
     */
    public Plugin getPlugin() {
        return plugin;
    }

    @Override
    public String toString() {
        return name;
    }
}
