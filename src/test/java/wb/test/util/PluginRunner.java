package wb.test.util;

import wb.api.ExecutionStatus;
import wb.api.Plugin;
import wb.script.ScriptRunner;

/**
 * Runs any plugin with parameter values, as the wb.script wrappers do.
 */
public class PluginRunner extends ScriptRunner {

    public PluginRunner(Plugin plugin) {
        super(plugin);
    }

    /**
     * Passes the name and value arguments unchanged to the inherited run method.
     */
    public ExecutionStatus execute(Object... namesAndValues) throws Exception {
        return run(namesAndValues);
    }
}
