package wb.engine.grid;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import wb.api.ExecutionStatus;
import wb.api.Plugin;
import wb.data.DataObject;
import wb.engine.CallbackInterface;

/**
 * What a {@link wb.api.GridPlugin} made when it processed the results of its segments: its exports, kept until they
 * are handed back once, and its execution status.
 */
public class StarfishResults implements CallbackInterface, Serializable {

    /**
     * An export made while processing results.
     */
    public static class ExportInfo implements Serializable {
        private DataObject item;
        private String name;
        private boolean overwrite;

        ExportInfo(DataObject item, String name, boolean overwrite) {
            this.item = item;
            this.name = name;
            this.overwrite = overwrite;
        }

        /**
         * Return the exported data object.
         * @return the data object
         */
        public DataObject getItem() {
            return item;
        }

        /**
         * Return the export name.
         * @return the name
         */
        public String getName() {
            return name;
        }

        /**
         * Whether the export replaces one of the same name.
         * @return true to overwrite
         */
        public boolean isOverwrite() {
            return overwrite;
        }
    }

    private String name;
    private List<ExportInfo> exports = new ArrayList<ExportInfo>();
    private ExecutionStatus status = new ExecutionStatus();

    /**
     * Create empty results.
     * @param name the name of the plugin
     */
    public StarfishResults(String name) {
        this.name = name;
    }

    public synchronized void addExport(Plugin plugin, DataObject item, String nameToGive, boolean overwriteIfExists) {
        exports.add(new ExportInfo(item, nameToGive, overwriteIfExists));
    }

    public void addExport(Plugin plugin, DataObject item, String nameToGive) {
        addExport(plugin, item, nameToGive, false);
    }

    public String getName(Plugin plugin) {
        return name;
    }

    /**
     * Return the exports made, and forget them, so that they are handed back once.
     * @return the exports
     */
    public synchronized List<ExportInfo> getExports() {
        List<ExportInfo> result = exports;
        exports = new ArrayList<ExportInfo>();
        return result;
    }

    /**
     * Return the execution status of the processing of the results.
     * @return the status
     */
    public ExecutionStatus getStatus() {
        return status;
    }
}
