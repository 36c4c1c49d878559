package wb.script;

import java.io.File;

import wb.data.MicroarraySet;
import wb.plugins.loader.ExpressionMatrixLoaderPlugin;

/**
 * Runs the Expression Matrix Loader from a script.
 */
public class ScriptExpressionMatrixLoaderPlugin extends ScriptRunner {

    /**
     * Create the runner of the plugin.
     */
    public ScriptExpressionMatrixLoaderPlugin() {
        super(new ExpressionMatrixLoaderPlugin());
    }

    /**
     * Load an expression file.
     * @param file the file
     * @throws Exception if the file is missing or cannot be read
     */
    public void execute(File file) throws Exception {
        run(ExpressionMatrixLoaderPlugin.PARAM_FILE, file.getPath());
    }

    /**
     * Return the loaded set.
     * @return the set
     */
    public MicroarraySet getMicroarraySet() {
        return getExport(MicroarraySet.class);
    }
}
