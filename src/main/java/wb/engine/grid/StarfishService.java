package wb.engine.grid;

import com.larvalabs.starfish.util.Uuid;
import com.larvalabs.starfish.webapp.Grid;
import com.larvalabs.starfish.webapp.ProblemInfo;

import wb.api.GridPlugin;
import wb.api.parameters.Parameters;

/**
 * The Workbench's client of the Starfish grid: it submits {@link GridPlugin} runs and follows them.
 */
public class StarfishService {

    private static StarfishService service = new StarfishService();

    private Grid grid = Grid.getGrid();

    /**
     * Return the service.
     * @return the service
     */
    public static StarfishService getService() {
        return service;
    }

    /**
     * Submit a run of a plugin to the grid.
     * @param parameters the plugin's parameters
     * @param plugin the plugin
     * @param name the plugin's name
     * @return the id of the problem on the grid
     */
    public Uuid addProblem(Parameters parameters, GridPlugin plugin, String name) {
        StarfishAlgorithm algorithm = new StarfishAlgorithm();
        algorithm.setLocalEnvironment(parameters, plugin, name);
        plugin.generateGlobalInputData(parameters, algorithm);
        com.larvalabs.starfish.algorithm.Parameters gridParameters = new com.larvalabs.starfish.algorithm.Parameters();
        gridParameters.setParameter(StarfishAlgorithm.WORKBOOK_PARAMETER,
                new StarfishParameter(algorithm.getGlobalInputData(), plugin.getClass(), name));
        return grid.submit(algorithm, gridParameters);
    }

    /**
     * Return the state of a problem.
     * @param id the problem's id
     * @return its state, or null if the grid does not know it
     */
    public ProblemInfo getProblemInfo(Uuid id) {
        return grid.getProblemInfo(id);
    }

    /**
     * Stop a problem.
     * @param id the problem's id
     */
    public void cancelProblem(Uuid id) {
        grid.cancel(id);
    }

    /**
     * Return the results of a complete problem.
     * @param id the problem's id
     * @return the results
     */
    public StarfishResults getResults(Uuid id) {
        return (StarfishResults) grid.getResult(id).getResult();
    }

    /**
     * Remove a problem from the grid.
     * @param id the problem's id
     */
    public void deleteProblem(Uuid id) {
        grid.delete(id);
    }
}
