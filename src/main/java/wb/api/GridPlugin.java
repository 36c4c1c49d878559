package wb.api;

import com.larvalabs.starfish.algorithm.ProblemResult;
import com.larvalabs.starfish.algorithm.Resources;
import com.larvalabs.starfish.algorithm.SegmentInputData;
import com.larvalabs.starfish.engine.LocalProblemRunner;
import com.larvalabs.starfish.engine.ProblemListener;
import com.larvalabs.starfish.util.Uuid;
import com.larvalabs.starfish.webapp.ProblemInfo;

import java.io.Serializable;
import java.util.List;

import wb.api.parameters.Parameters;
import wb.engine.grid.StarfishAlgorithm;
import wb.engine.grid.StarfishParameter;
import wb.engine.grid.StarfishResults;
import wb.engine.grid.StarfishService;

/**
 * Represents a specific category of plugins that permit plugin "segments" to be executed on a local single host, a local cluster, or on an
 * external computing grid. The results of the multiple segments are then reassembled in a pre-defined way upon completion of processing.
 */
public abstract class GridPlugin extends NonVisualPlugin implements ProblemListener {

    /**
     * Flag determining whether or not a GridPlugin, at runtime, will execute on the grid or locally. If false, then the plugin will execute
     * locally. If true, then the plugin will execute on the grid. By default, this flag is false.
     */
    private boolean gridEnabled = false;

    /**
     * Non-null only while a local run is in progress, so cancelExecution can stop it.
     */
    private LocalProblemRunner localRunner;

    /**
     * Set the gridEnabled flag to indicate if the plugin should execute on the grid, or locally.
     * @param gridEnabled true if plugin should execute on the grid, false otherwise.
     */
    public void setGridEnabled(boolean gridEnabled) {
        this.gridEnabled = gridEnabled;
    }

    /**
     * Get the total number of segments.
     *
     * @return the total number of segments that will eventually be executed. This number must be determined based on the input data and any
     *         global parameters - the grid engine cannot provide automatic breakdown for arbitrary grid plugins because plugin-specific input
     *         data parsing and parameter inspection is required.
     */
    public abstract int getTotalNumberOfSegments(GlobalData globalData,
                                                 Parameters parameters);

    /**
     * Generate global input data.
     *
     * @param globalInputData a global input data object into which global data should be placed for upload to the grid.
     */
    public abstract void generateGlobalInputData(Parameters parameters,
                                                 GlobalInputData globalInputData);

    /**
     * Generate the segment input data. The data is later handed to the <code>processSegment</code> method.
     * @param segmentInputData an object into which the segment input data should be put.
     */
    public abstract void generateSegmentInputData(
            GlobalData globalData,
            Parameters parameters,
            SegmentInputData segmentInputData);

    /**
     * Process a set of input data in the form of the data object generated in the <code>generateSegmentInputData</code> method and
     * generate and return a data object of relevant processing results.
     * @param segmentNum the zero-based segment number.
     * @param inputData the input data for this segment.
     * @return a data object containing the results of this segment.
     */
    public abstract Serializable processSegment(GlobalData globalData,
                                                int segmentNum,
                                                Object inputData);

    /**
     * Process the results of the processing after the result data has been returned from each node.
     * @param executionStatus the object to store the status output lines and key-values from the processing.
     */
    public abstract void processResults(GlobalData globalData,
                                        Uuid[] globalInputIds,
                                        Uuid[] segmentInputIds,
                                        Resources resources,
                                        ExecutionStatus executionStatus);

    /**
     * Both paths report progress: the local runner through this listener, the grid through its
     * percentage.
     */
    @Override
    public boolean supportsProgress() {
        return true;
    }

    /**
     * Both paths merge their outcome into the caller's status.
     */
    @Override
    public void execute(Parameters parameters, ExecutionStatus status) throws Exception {
        if (gridEnabled) {
            log.debug("Grid enabled.");
            executeOnGrid(parameters, status);
        } else {
            log.debug("Grid disabled.");
            executeOffGrid(parameters, status);
        }
    }

    /**
     * Public wrappers over the protected progress setters in Plugin.
     */
    public void setMaximumProgress(int maxProgress) {
        setProgressMaximum(maxProgress);
    }

    public void setProgress(int progress) {
        setProgressValue(progress);
    }

    @Override
    public void cancelExecution() {
        // Same lock as the clearing in executeOffGrid, so the null check and cancel see one
        // consistent reference.
        synchronized(this) {
            if (localRunner != null) {
                localRunner.cancel();
            }
        }
        // Also cancels the worker, which makes hasBeenCancelled return true for the grid polling
        // loops.
        super.cancelExecution();
    }

    private void executeOffGrid(Parameters parameters, ExecutionStatus status) throws Exception {
        // Runs the segments in-process through the same Starfish algorithm used on the grid, with
        // this plugin as the problem listener.
        setProgressValue(0);
        StarfishAlgorithm algorithm = new StarfishAlgorithm();
        algorithm.setLocalEnvironment(parameters, this, getName());
        // Global data must be generated before getGlobalInputData is read into the parameter
        // below.
        generateGlobalInputData(parameters, algorithm);
        StarfishParameter parameter =
                new StarfishParameter(algorithm.getGlobalInputData(), this.getClass(), getName());
        com.larvalabs.starfish.algorithm.Parameters localParameters = new com.larvalabs.starfish.algorithm.Parameters();
        localParameters.setParameter(StarfishAlgorithm.WORKBOOK_PARAMETER, parameter);
        localRunner = new LocalProblemRunner(algorithm);
        // Blocks until the run ends; a null result means it was cancelled.
        ProblemResult problemResult = localRunner.runAlgorithm(localParameters, this);
        // Cleared under the lock so a later cancelExecution no longer reaches the finished runner.
        synchronized (this) {
            localRunner = null;
        }
        if (problemResult ==  null) {
            log.debug("Cancelled.");
        } else {
            StarfishResults results = algorithm.getResults();
            doResults(results, status);
            log.debug("Local execution complete.");
        }
    }

    private void executeOnGrid(Parameters parameters, ExecutionStatus status) throws Exception {
        // Grid progress is a percentage, so the maximum is fixed at 100.
        setProgressMaximum(100);
        setProgressValue(0);
        StarfishService service = StarfishService.getService();
        Uuid id = service.addProblem(parameters, this, getName());
        log.debug("Added problem to grid: " + id.toString());
        try {
            // Loop waiting for results, display progress
            ProblemInfo info = service.getProblemInfo(id);
            // The problem may not be listed yet; poll every 500 ms until it appears or the run is
            // cancelled.
            while (info == null) {
                Thread.sleep(500);
                if (this.hasBeenCancelled()) break;
                info = service.getProblemInfo(id);
            }
            // Poll every 200 ms until the problem completes, fails, is cancelled or its info
            // disappears.
            while (!hasBeenCancelled() &&
                    info != null && info.getState() != ProblemInfo.COMPLETE &&
                    info.getState() != ProblemInfo.FAILED) {
                setProgressValue((int) info.getPercentComplete());
                Thread.sleep(200);
                info = service.getProblemInfo(id);
            }
            // Info is forced to null so the cancelled branch below is taken.
            if (hasBeenCancelled()) {
                // Cancel
                service.cancelProblem(id);
                info = null;
            }
            // Cancelled or vanished problems add a line but leave the status successful.
            if (info == null) {
                status.addLine("Cancelled.");
            } else if (info.getState() == ProblemInfo.FAILED) {
                status.setFailed();
                status.addLine("Failed.");
            } else {
                // Complete
                // Now pick up the results and load them up
                StarfishResults results = service.getResults(id);
                doResults(results, status);
            }
        } finally {
            // Runs on every exit, including failure, cancellation and an interrupted sleep, so the
            // problem never stays on the service.
            service.deleteProblem(id);
            log.debug("Problem removed from Starfish.");
        }
    }

    /**
     * Appends remote lines, carries over failure but never resets it to success, and remote
     * key-values overwrite equal keys.
     */
    private void doResults(StarfishResults results, ExecutionStatus status) {
        // Perform export of results
        List<StarfishResults.ExportInfo> exports = results.getExports();
        ExecutionStatus executionStatus = results.getStatus();
        String[] strings = executionStatus.getStatusStrings();
        for (String s:strings) {
            status.addLine(s);
        }
        if (!executionStatus.isSuccessful()) {
            status.setFailed();
        }
        status.getKeyValues().putAll(executionStatus.getKeyValues());
        // The overwrite flag chooses which export form is called.
        for (StarfishResults.ExportInfo exportInfo:exports) {
            if (exportInfo.isOverwrite()) {
                export(exportInfo.getItem(), exportInfo.getName(), exportInfo.isOverwrite());
            } else {
                export(exportInfo.getItem(), exportInfo.getName());
            }
        }
    }

}
