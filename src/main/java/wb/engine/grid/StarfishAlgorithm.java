package wb.engine.grid;

import com.larvalabs.starfish.algorithm.Algorithm;
import com.larvalabs.starfish.algorithm.ProblemResult;
import com.larvalabs.starfish.algorithm.Resources;
import com.larvalabs.starfish.algorithm.SegmentInputData;
import com.larvalabs.starfish.util.Uuid;

import java.io.Serializable;
import java.util.HashMap;

import wb.api.GlobalData;
import wb.api.GlobalInputData;
import wb.api.GridPlugin;
import wb.api.parameters.Parameters;

/**
 * Runs a {@link GridPlugin} as a Starfish algorithm. The plugin's global input data is collected here; the number of
 * segments and their input data come from the plugin and its parameters on this machine; each segment and the final
 * results are processed, as on a grid node, by a new instance of the plugin class that sees only the global data.
 */
public class StarfishAlgorithm implements Algorithm, GlobalInputData {

    /**
     * The name of the Starfish parameter that holds the {@link StarfishParameter}.
     */
    public static final String WORKBOOK_PARAMETER = "Workbook Parameter";

    private HashMap<String, Serializable> globalInputData = new HashMap<String, Serializable>();
    private Parameters parameters;
    private GridPlugin plugin;
    private String name;
    private GridPlugin remotePlugin;
    private StarfishResults results;

    /**
     * Set the plugin whose segments are made here, with its parameters and name.
     * @param parameters the plugin's parameters
     * @param plugin the plugin
     * @param name the plugin's name
     */
    public void setLocalEnvironment(Parameters parameters, GridPlugin plugin, String name) {
        this.parameters = parameters;
        this.plugin = plugin;
        this.name = name;
    }

    public void setMainGlobalInputData(Serializable data) {
        globalInputData.put(DEFAULT_GLOBAL_DATA, data);
    }

    public void addInputData(String name, Serializable data) {
        globalInputData.put(name, data);
    }

    /**
     * Return the global input data collected, by name.
     * @return the global input data
     */
    public HashMap<String, Serializable> getGlobalInputData() {
        return globalInputData;
    }

    /**
     * Return the results of the last run.
     * @return the results, or null before the results are processed
     */
    public StarfishResults getResults() {
        return results;
    }

    private static StarfishParameter getParameter(com.larvalabs.starfish.algorithm.Parameters parameters) {
        return (StarfishParameter) parameters.getParameter(WORKBOOK_PARAMETER);
    }

    private static GlobalData getGlobalData(com.larvalabs.starfish.algorithm.Parameters parameters) {
        return new GlobalData(getParameter(parameters).getGlobalInputData());
    }

    private synchronized GridPlugin getRemotePlugin(com.larvalabs.starfish.algorithm.Parameters parameters) throws Exception {
        if (remotePlugin == null) {
            remotePlugin = getParameter(parameters).getPluginClass().getDeclaredConstructor().newInstance();
        }
        return remotePlugin;
    }

    public int getNumberOfSegments(com.larvalabs.starfish.algorithm.Parameters parameters) {
        return plugin.getTotalNumberOfSegments(getGlobalData(parameters), this.parameters);
    }

    public void generateSegmentInputData(com.larvalabs.starfish.algorithm.Parameters parameters, int segment, SegmentInputData inputData) {
        plugin.generateSegmentInputData(getGlobalData(parameters), this.parameters, inputData);
    }

    public Serializable processSegment(com.larvalabs.starfish.algorithm.Parameters parameters, int segment, Object inputData) throws Exception {
        return getRemotePlugin(parameters).processSegment(getGlobalData(parameters), segment, inputData);
    }

    public ProblemResult processResults(com.larvalabs.starfish.algorithm.Parameters parameters, Uuid[] segmentIds, Resources resources) throws Exception {
        GridPlugin remote = getRemotePlugin(parameters);
        StarfishResults results = new StarfishResults(getParameter(parameters).getName());
        remote.setCallbackInterface(results);
        Uuid[] globalIds = new Uuid[getParameter(parameters).getGlobalInputData().size()];
        int i = 0;
        for (Serializable data : getParameter(parameters).getGlobalInputData().values()) {
            globalIds[i] = new Uuid();
            resources.putResult(globalIds[i++], data);
        }
        remote.processResults(getGlobalData(parameters), globalIds, segmentIds, resources, results.getStatus());
        this.results = results;
        return new ProblemResult(results);
    }
}
