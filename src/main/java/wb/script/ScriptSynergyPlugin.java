package wb.script;

import wb.data.LogicalTerms;
import wb.data.MicroarraySetView;
import wb.plugins.synergy.SynergyPlugin;

/**
 * Runs the Synergy plugin from a script.
 */
public class ScriptSynergyPlugin extends ScriptRunner {

    /**
     * Create the runner of the plugin.
     */
    public ScriptSynergyPlugin() {
        super(new SynergyPlugin());
    }

    /**
     * Search the marker set that best separates cases from controls.
     * @param cases the case arrays
     * @param controls the control arrays
     * @param numberOfMarkers the number of markers in the expression
     * @param threshold values above it are on, the others off
     * @param stall the search stops after this many iterations without improvement
     * @param iterations the search stops after this many iterations
     * @param sampling "None", "Bootstrap" or "Offset"
     * @param samples the number of samples made of each array
     * @param width the bootstrap noise in standard deviations, or the largest offset
     * @param search "Simulated Annealing" or "Random Replacement"
     * @throws Exception if the search fails
     */
    public void execute(MicroarraySetView cases, MicroarraySetView controls, Long numberOfMarkers, double threshold,
                        long stall, long iterations, String sampling, long samples, double width, String search) throws Exception {
        run(SynergyPlugin.PARAM_CASES, cases, SynergyPlugin.PARAM_CONTROLS, controls,
                SynergyPlugin.PARAM_NUMBER_OF_MARKERS, numberOfMarkers, SynergyPlugin.PARAM_THRESHOLD, threshold,
                SynergyPlugin.PARAM_STALL, stall, SynergyPlugin.PARAM_ITERATIONS, iterations,
                SynergyPlugin.PARAM_SAMPLING, sampling, SynergyPlugin.PARAM_SAMPLES, samples,
                SynergyPlugin.PARAM_WIDTH, width, SynergyPlugin.PARAM_SEARCH, search);
    }

    /**
     * Return the terms found.
     * @return the terms
     */
    public LogicalTerms getLogicalTerms() {
        return getExport(LogicalTerms.class);
    }
}
