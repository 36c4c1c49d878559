package wb.engine.grid;

import java.io.Serializable;
import java.util.HashMap;

import wb.api.GridPlugin;

/**
 * What a grid node needs to process the segments of a {@link GridPlugin}: the global input data, the plugin class
 * and the plugin's name.
 */
public class StarfishParameter implements Serializable {

    private HashMap<String, Serializable> globalInputData;
    private Class<? extends GridPlugin> pluginClass;
    private String name;

    /**
     * Create the parameter.
     * @param globalInputData the global input data, by name
     * @param pluginClass the plugin class
     * @param name the plugin's name
     */
    public StarfishParameter(HashMap<String, Serializable> globalInputData, Class<? extends GridPlugin> pluginClass, String name) {
        this.globalInputData = globalInputData;
        this.pluginClass = pluginClass;
        this.name = name;
    }

    /**
     * Return the global input data, by name.
     * @return the global input data
     */
    public HashMap<String, Serializable> getGlobalInputData() {
        return globalInputData;
    }

    /**
     * Return the plugin class.
     * @return the plugin class
     */
    public Class<? extends GridPlugin> getPluginClass() {
        return pluginClass;
    }

    /**
     * Return the plugin's name.
     * @return the name
     */
    public String getName() {
        return name;
    }
}
