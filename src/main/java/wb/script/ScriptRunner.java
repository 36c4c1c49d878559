package wb.script;

import java.util.ArrayList;
import java.util.List;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.Plugin;
import wb.api.parameters.Parameter;
import wb.api.parameters.PluginProfile;
import wb.api.parameters.ReferenceParameter;
import wb.data.DataObject;
import wb.engine.CallbackInterface;

/**
 * Runs a plugin outside the workbook, for scripts and tests: it sets the plugin's parameters from values, keeps the
 * plugin's exports and the status of the run.
 */
public class ScriptRunner implements CallbackInterface {

    private Plugin plugin;
    private PluginProfile profile = new PluginProfile();
    private List<DataObject> exports = new ArrayList<DataObject>();
    private ExecutionStatus status;

    /**
     * Create a runner of a plugin.
     * @param plugin the plugin
     */
    public ScriptRunner(Plugin plugin) {
        this.plugin = plugin;
        plugin.setupPlugin(profile);
        plugin.setCallbackInterface(this);
    }

    /**
     * Set the parameters and run the plugin. A reference parameter takes its value as it is; the others validate it.
     * @param namesAndValues the parameter names, each followed by its value
     * @return the status of the run
     * @throws Exception if a value is refused or the plugin fails
     */
    @SuppressWarnings("unchecked")
    protected ExecutionStatus run(Object... namesAndValues) throws Exception {
        for (int i = 0; i < namesAndValues.length; i += 2) {
            Parameter parameter = profile.getParameter((String) namesAndValues[i]);
            Object value = namesAndValues[i + 1];
            parameter.setValue(parameter instanceof ReferenceParameter ? value : parameter.validate(value));
        }
        exports.clear();
        status = new ExecutionStatus();
        plugin.execute(profile, status);
        plugin.processingComplete();
        return status;
    }

    /**
     * Return the first export of the last run of a type.
     * @param type the type
     * @return the export, or null
     */
    public <T extends DataObject> T getExport(Class<T> type) {
        for (DataObject export : exports) {
            if (type.isInstance(export)) {
                return type.cast(export);
            }
        }
        return null;
    }

    /**
     * Return the status of the last run.
     * @return the status
     */
    public ExecutionStatus getExecutionStatus() {
        return status;
    }

    public void addExport(Plugin plugin, DataObject item, String name, boolean overwriteIfExists) {
        item.setName(name);
        exports.add(item);
    }

    public void addExport(Plugin plugin, DataObject item, String name) {
        addExport(plugin, item, name, false);
    }

    public String getName(Plugin plugin) {
        return plugin.getClass().getAnnotation(Metadata.class).name();
    }
}
