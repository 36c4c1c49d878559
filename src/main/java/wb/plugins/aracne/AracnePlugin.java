/*
 * Wraps an ARACNE run as a non-visual plugin. setupPlugin declares the inputs and the exported
 * graph. execute reads the same values back through the shared PARAM_ name constants, builds an
 * ARACNE Parameter, runs Aracne.run on the chosen microarray set and exports the WeightedGraph it
 * returns. The name constants are the only link between the two methods, so changing one changes
 * both the declared parameter and its lookup. Only one threshold is passed on to ARACNE, either
 * mutual information or p-value, and the threshold type decides which.
 */
package wb.plugins.aracne;

import edu.columbia.c2b2.aracne.Aracne;
import edu.columbia.c2b2.aracne.Parameter;

import java.util.HashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.NonVisualPlugin;
import wb.api.parameters.ChoiceParameter;
import wb.api.parameters.DoubleParameter;
import wb.api.parameters.MicroarraySetParameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.api.parameters.StringParameter;
import wb.data.Marker;
import wb.data.MarkerSet;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.engine.IconManager;

/**
 * Simple plugin to run a limited form of the ARACNE algorithm
 */
@Metadata(name="Aracne", categorization="Analysis", version="1.0",
        author="Alex Doe and Sam Roe",
        wiki="Reverse Engineering",
        description="Runs a limited form of the ARACNE algorithm, generating a gene-gene interaction network.")
public class AracnePlugin extends NonVisualPlugin {

    static {
        // Runs once when the class is first loaded and registers the icon used for WeightedGraph
        // values.
        IconManager.setIcon(WeightedGraph.class, "/network.png");
    }

    static Log log = LogFactory.getLog(AracnePlugin.class);

    public static final String PARAM_MICROARRAY_SET = "Microarray Set";
    public static final String PARAM_THRESHOLD_TYPE = "Use Threshold";
    public static final String PARAM_THRESHOLD = "M.I. Threshold";
    public static final String PARAM_P_VALUE = "p-Value Threshold";
    public static final String PARAM_TOLERANCE = "DPI Tolerance";
    public static final String PARAM_HUB = "Hub Marker";

    public static final String THRESHOLD_P_VALUE = "P-Value";
    public static final String THRESHOLD_MI = "Mutual Information";
    /**
     * These are the choices for PARAM_THRESHOLD_TYPE. execute compares the selection only against
     * THRESHOLD_MI, so any other choice takes the p-value path.
     */
    public static final String[] THRESHOLDS = {THRESHOLD_P_VALUE, THRESHOLD_MI};

    public static final String DEFAULT_HUB_MARKER = "1973_s_at";

    /**
     * Allow the plugin to setupParameters itself. Parameters should be added to the plugin profile.
     *
     * @param pluginProfile The profile for the plugin.
     */
    public void setupPlugin(PluginProfile pluginProfile) {

        MicroarraySetParameter setParam = new MicroarraySetParameter(PARAM_MICROARRAY_SET,
                "The microarray set to analyze.", true, false, false);
        pluginProfile.addParameter(setParam);

        // The default is THRESHOLD_P_VALUE, so unless the user switches it, the M.I. threshold
        // below is read but never applied.
        pluginProfile.addParameter(new ChoiceParameter(PARAM_THRESHOLD_TYPE,
                "The type of value on which to threshold.", true, THRESHOLD_P_VALUE, THRESHOLD_P_VALUE, THRESHOLDS));

        DoubleParameter thresholdParameter = new DoubleParameter(PARAM_THRESHOLD,
                "The mutual information threshold.", true, 0.0, 0.0);
        pluginProfile.addParameter(thresholdParameter);

        pluginProfile.addParameter(new DoubleParameter(PARAM_P_VALUE,
                "The p-Value threshold (over-rides the M.I. threshold", true, 1.0, 1.0));

        pluginProfile.addParameter(new DoubleParameter(PARAM_TOLERANCE,
                "The Data Processing Inequality Tolerance", true, 1.0, 1.0));

        // A blank value is accepted; execute calls setHub only when the string's length is above
        // zero.
        pluginProfile.addParameter(new StringParameter(PARAM_HUB,
                "The hub marker (leave blank for no hub marker)", true, DEFAULT_HUB_MARKER, DEFAULT_HUB_MARKER));

        pluginProfile.addExportDescriptor(WeightedGraph.class, "The interaction network.");
    }

    /**
     * Perform the analysis.
     *
     * @param parameters    The profile containing the parameter values.
     * @param status The status message to report progress back to the user.
     */
    public void execute(Parameters parameters, ExecutionStatus status) throws Exception {

        // Start time for the elapsed-seconds line that is written to the status at the end.
        long startTime = System.currentTimeMillis();

        MicroarraySetParameter param = (MicroarraySetParameter) parameters.getParameter(PARAM_MICROARRAY_SET);
        MicroarraySetView view = param.getValue();
        // ARACNE runs on the set returned by the view, not on the view object itself.
        MicroarraySet microarraySet = view.getViewSet();

        String thresholdType = ((ChoiceParameter) parameters.getParameter(PARAM_THRESHOLD_TYPE)).getChoice();
        double threshold = ((DoubleParameter) parameters.getParameter(PARAM_THRESHOLD)).getValue();
        double pValue = ((DoubleParameter) parameters.getParameter(PARAM_P_VALUE)).getValue();
        double eps = ((DoubleParameter) parameters.getParameter(PARAM_TOLERANCE)).getValue();

        String hubMarker = ((StringParameter) parameters.getParameter(PARAM_HUB)).getValue();

        MarkerSet allMarkers =  microarraySet.getMarkers();

         // mapping of markers to gene names
        HashMap<String, String> markerToGene = new HashMap<String, String>();

        for (int i = 0; i < allMarkers.size(); i++) {

            Marker marker=allMarkers.getMarker(i);
            String markerID = marker.getName();
            String geneName = marker.getGeneSymbol();

            markerToGene.put(markerID, geneName);
        }

        Parameter params = new Parameter();
        // Only one threshold reaches ARACNE. With the default choice "P-Value", only setPvalue is
        // called, so pValue 1.0 is set and the M.I. threshold of 0.0 is ignored.
        if (thresholdType.equals(THRESHOLD_MI)) {
            params.setThreshold(threshold);
        } else {
            params.setPvalue(pValue);
        }
        params.setEps(eps);
        // A blank field skips setHub entirely; any other text, such as the default marker ID, is
        // passed through unchanged.
        if (hubMarker.length() > 0) {
            params.setHub(hubMarker);
        }

        WeightedGraph graph = Aracne.run(microarraySet, params);
        graph.setName("Aracne Network");

        log.debug("Create Network complete.");

        export(graph, graph.getName());
        // Seconds are rounded up. For example, 1500 ms gives 1.5 and is reported as 2 sec, while 0
        // ms elapsed reports 0 sec.
        status.addLine("Completed in "+ (int)Math.ceil((System.currentTimeMillis()-startTime)/1000.0f)+" sec");

    }
}
