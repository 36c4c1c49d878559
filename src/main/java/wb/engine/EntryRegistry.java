package wb.engine;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import wb.api.Plugin;
import wb.data.DataObject;

/**
 * The exports of the workbook's entries, by id and by name, and the names of the entries' plugins.
 */
public class EntryRegistry implements CallbackInterface {

    /**
     * Package-visible and not final, so readWorkbook can install a new registry and put the old
     * one back.
     */
    static EntryRegistry registry = new EntryRegistry();

    /**
     * Insertion order is the "order they were made" that getExports reports. Replacing an export's
     * item keeps its position.
     */
    private LinkedHashMap<Integer, Export> exports = new LinkedHashMap<Integer, Export>();
    /**
     * Plugins are keyed by identity, not equals.
     */
    private Map<Plugin, String> names = new IdentityHashMap<Plugin, String>();
    /**
     * Kept above every id in the map by putExport, including ids read from a file.
     */
    private int nextId = 0;
    private List<ChangeListener> listeners = new ArrayList<ChangeListener>();

    /**
     * Return the registry of the application.
     * @return the registry
     */
    public static EntryRegistry getRegistry() {
        return registry;
    }

    /**
     * Return an export by its id.
     * @param id the export id
     * @return the export, or null if there is none with that id
     */
    @SuppressWarnings("unchecked")
    public synchronized <T extends DataObject> Export<T> getExport(int id) {
        return exports.get(id);
    }

    /**
     * Return an export by its name.
     * @param name the export name
     * @param plugin the plugin that asks
     * @return the export, or null if there is none of that name
     */
    public synchronized Export getExportByName(String name, Plugin plugin) {
        // Names are compared exactly. The first export made with the name wins.
        for (Export export : exports.values()) {
            if (export.getName().equals(name)) {
                return export;
            }
        }
        return null;
    }

    /**
     * Return the exports whose data object is of a type, in the order they were made.
     * @param type the type
     * @return the exports
     */
    public synchronized List<Export> getExports(Class<?> type) {
        List<Export> result = new ArrayList<Export>();
        for (Export export : exports.values()) {
            if (type.isInstance(export.getItem())) {
                result.add(export);
            }
        }
        return result;
    }

    /**
     * Return the exports of a plugin, in the order they were made.
     * @param plugin the plugin
     * @return the exports
     */
    public synchronized List<Export> getExports(Plugin plugin) {
        List<Export> result = new ArrayList<Export>();
        for (Export export : exports.values()) {
            if (export.getPlugin() == plugin) {
                result.add(export);
            }
        }
        return result;
    }

    /**
     * Give a plugin its name in the workbook.
     * @param plugin the plugin
     * @param name its name
     */
    public synchronized void setName(Plugin plugin, String name) {
        names.put(plugin, name);
    }

    public synchronized String getName(Plugin plugin) {
        return names.get(plugin);
    }

    /**
     * Return whether a plugin has a name in the workbook.
     * @param name the name
     * @return true if a plugin has that name
     */
    public synchronized boolean hasName(String name) {
        return new ArrayList<String>(names.values()).contains(name);
    }

    /**
     * Add a listener that is told of each export made.
     * @param listener the listener
     */
    public synchronized void addChangeListener(ChangeListener listener) {
        listeners.add(listener);
    }

    public void addExport(Plugin plugin, DataObject item, String name) {
        addExport(plugin, item, name, false);
    }

    /**
     * Export a data object. An export of the same name is replaced, keeping its id, if it is the plugin's own or if
     * overwriteIfExists is true; otherwise the new export gets a name of its own.
     */
    public void addExport(Plugin plugin, DataObject item, String name, boolean overwriteIfExists) {
        // Listeners are copied under the lock and told outside it, so a listener may call back
        // into the registry or add listeners without deadlock or ConcurrentModificationException.
        List<ChangeListener> toTell;
        synchronized (this) {
            store(plugin, item, name, overwriteIfExists);
            toTell = new ArrayList<ChangeListener>(listeners);
        }
        for (ChangeListener listener : toTell) {
            // Every export is reported, whether it was new or replaced an existing one.
            listener.stateChanged(new ChangeEvent(this));
        }
    }

    /**
     * Callers must hold the lock. The synchronized calls inside re-enter it.
     */
    private void store(Plugin plugin, DataObject item, String name, boolean overwriteIfExists) {
        String unique = name;
        // Example: if "Graph" belongs to another plugin, the name tried next is "Graph (2)", then
        // "Graph (3)", and so on.
        for (int n = 2; ; n++) {
            Export existing = getExportByName(unique, plugin);
            if (existing == null) {
                break;
            }
            // Replacing keeps the export's id, name and order, but hands ownership to the
            // exporting plugin.
            if (overwriteIfExists || existing.getPlugin() == plugin) {
                item.setName(unique);
                existing.setItem(item);
                existing.plugin = plugin;
                return;
            }
            unique = name + " (" + n + ")";
        }
        item.setName(unique);
        putExport(nextId, unique, item, plugin);
    }

    /**
     * Add an export under a given id.
     * @param id the export id
     * @param name the export name
     * @param item the data object
     * @param plugin the exporting plugin
     */
    @SuppressWarnings("unchecked")
    public synchronized void putExport(int id, String name, DataObject item, Plugin plugin) {
        exports.put(id, new Export(id, name, item, plugin));
        // Ids may arrive out of order; the next new id is one past the largest seen.
        nextId = Math.max(nextId, id + 1);
    }

    /**
     * Remove every export, plugin name and listener.
     */
    public synchronized void clear() {
        exports.clear();
        names.clear();
        // Listeners are dropped too and must be added again.
        listeners.clear();
        nextId = 0;
    }
}
