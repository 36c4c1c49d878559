/*
 * Searches at random for the k markers whose joint on/off pattern gives the lowest conditional
 * entropy between cases and controls. execute reads the parameters, resamples both sets if asked
 * and turns them into bit matrices with binarize. It then keeps swapping one marker of the current
 * set for an unused one, scoring each set from the arrays counted per pattern by count. Under
 * simulated annealing a worse set may still be taken, less often as the temperature falls, and the
 * best set seen is kept apart. From that best set it builds a term for each pattern where cases
 * outnumber controls, then reports and exports the terms and the formula.
 */
package wb.plugins.synergy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Random;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.NonVisualPlugin;
import wb.api.parameters.ChoiceParameter;
import wb.api.parameters.DoubleParameter;
import wb.api.parameters.LongParameter;
import wb.api.parameters.MicroarraySetParameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.LogicalTerms;
import wb.data.MarkerSet;
import wb.data.MicroarraySet;

/**
 * Plugin which searches for the set of markers whose joint on/off values best separate cases from controls, by their
 * conditional entropy. A value above the threshold is on (1), else off (0). The result is the logical expression that
 * holds for the value combinations where cases outnumber controls.
 */
@Metadata(name = "Synergy", categorization = Metadata.CATEGORY_ANALYSIS, version = "1.0", author = "Workbench",
        wiki = "Synergy", description = "Finds the set of markers whose joint on/off values best separate cases from controls.")
public class SynergyPlugin extends NonVisualPlugin {

    public static final String PARAM_CASES = "Case Set";
    public static final String PARAM_CONTROLS = "Control Set";
    public static final String PARAM_NUMBER_OF_MARKERS = "Number of Markers";
    public static final String PARAM_THRESHOLD = "Threshold";
    public static final String PARAM_STALL = "Iterations Without Improvement";
    public static final String PARAM_ITERATIONS = "Maximum Iterations";
    public static final String PARAM_SAMPLING = "Sampling";
    public static final String PARAM_SAMPLES = "Number of Samples";
    public static final String PARAM_WIDTH = "Sample Width or Offset";
    public static final String PARAM_SEARCH = "Search";

    /**
     * execute compares the chosen strings to these, so they must match the options offered in
     * setupPlugin.
     */
    public static final String SAMPLING_NONE = "None";
    public static final String SAMPLING_BOOTSTRAP = "Bootstrap";
    public static final String SAMPLING_OFFSET = "Offset";
    public static final String SEARCH_ANNEALING = "Simulated Annealing";
    public static final String SEARCH_REPLACEMENT = "Random Replacement";

    /**
     * Declare the parameters and the exports.
     * @param pluginProfile the profile of this plugin.
     */
    public void setupPlugin(PluginProfile pluginProfile) {
        pluginProfile.addParameter(new MicroarraySetParameter(PARAM_CASES, "The case microarrays.", true, false, false));
        pluginProfile.addParameter(new MicroarraySetParameter(PARAM_CONTROLS, "The control microarrays.", true, false, false));
        pluginProfile.addParameter(new LongParameter(PARAM_NUMBER_OF_MARKERS, "The number of markers in the expression.", true, 3L, 3L));
        pluginProfile.addParameter(new DoubleParameter(PARAM_THRESHOLD, "Values above it are on, the others off.", true, 0.0, 0.0));
        pluginProfile.addParameter(new LongParameter(PARAM_STALL, "The search stops after this many iterations without improvement.", true, 1000L, 1000L));
        pluginProfile.addParameter(new LongParameter(PARAM_ITERATIONS, "The search stops after this many iterations.", true, 100000L, 100000L));
        pluginProfile.addParameter(new ChoiceParameter(PARAM_SAMPLING, "How to resample the arrays before the search.", true,
                SAMPLING_NONE, SAMPLING_NONE, new String[] {SAMPLING_NONE, SAMPLING_BOOTSTRAP, SAMPLING_OFFSET}));
        pluginProfile.addParameter(new LongParameter(PARAM_SAMPLES, "The number of samples made of each array.", true, 1L, 1L));
        pluginProfile.addParameter(new DoubleParameter(PARAM_WIDTH, "Bootstrap: the noise in standard deviations; Offset: the largest offset.", true, 0.0, 0.0));
        pluginProfile.addParameter(new ChoiceParameter(PARAM_SEARCH, "The search method.", true,
                SEARCH_ANNEALING, SEARCH_ANNEALING, new String[] {SEARCH_ANNEALING, SEARCH_REPLACEMENT}));
        pluginProfile.addExportDescriptor(LogicalTerms.class, "The value combinations where cases outnumber controls.");
        pluginProfile.addExportDescriptor(GeneLogicExpression.class, "The logical expression of the markers.");
    }

    /**
     * Bootstrap passes width as the noise and offset passes the range -width..width; any other
     * choice, such as None, returns the set itself.
     */
    private static MicroarraySet sample(MicroarraySet set, String sampling, int samples, double width) {
        if (sampling.equals(SAMPLING_BOOTSTRAP)) {
            return BootstrapSampler.sample(set, samples, width);
        } else if (sampling.equals(SAMPLING_OFFSET)) {
            return OffsetSampler.sample(set, samples, -width, width);
        }
        return set;
    }

    /**
     * Return the on/off value of each marker (first index) in each array of a set, markers in the order of a marker set.
     */
    private static byte[][] binarize(MicroarraySet set, MarkerSet markers, double threshold) {
        // Rows are markers and columns are arrays. Markers are looked up by name so that the case
        // set's markers are found in the control set too, even at other positions.
        byte[][] bits = new byte[markers.size()][set.size()];
        for (int j = 0; j < bits.length; j++) {
            int position = set.getMarkers().getMarkerPositionByName(markers.getMarker(j).getName());
            for (int i = 0; i < set.size(); i++) {
                // A NaN compares false, so a missing value is off, and so is a value equal to the
                // threshold.
                bits[j][i] = (byte) (set.getValue(i, position) > threshold ? 1 : 0);
            }
        }
        return bits;
    }

    /**
     * Counts the arrays in each on/off pattern of the chosen markers. The pattern is a number
     * whose bits are the markers' values, the first marker highest. With markers {4, 9} at 1 and
     * 0, cell = 0b10 = 2, and counts has 2^k entries.
     */
    private static int[] count(byte[][] bits, int[] markers) {
        int[] counts = new int[1 << markers.length];
        // Reads the array count from the first marker row, so it needs at least one marker.
        int n = bits[0].length;
        for (int i = 0; i < n; i++) {
            int cell = 0;
            for (int marker : markers) {
                cell = (cell << 1) | bits[marker][i];
            }
            counts[cell]++;
        }
        return counts;
    }

    /**
     * Search the marker sets and export the best one's terms and expression.
     * @param parameters the parameters of this plugin.
     * @param status the place to report the expression (line 1) and its entropy (line 2).
     */
    public void execute(Parameters parameters, ExecutionStatus status) throws Exception {
        MicroarraySet cases = ((MicroarraySetParameter) parameters.getParameter(PARAM_CASES)).getValue().getViewSet();
        MicroarraySet controls = ((MicroarraySetParameter) parameters.getParameter(PARAM_CONTROLS)).getValue().getViewSet();
        int k = (int) ((LongParameter) parameters.getParameter(PARAM_NUMBER_OF_MARKERS)).getLong();
        double threshold = ((DoubleParameter) parameters.getParameter(PARAM_THRESHOLD)).getDouble();
        long stall = ((LongParameter) parameters.getParameter(PARAM_STALL)).getLong();
        long iterations = ((LongParameter) parameters.getParameter(PARAM_ITERATIONS)).getLong();
        String sampling = ((ChoiceParameter) parameters.getParameter(PARAM_SAMPLING)).getChoice();
        int samples = (int) ((LongParameter) parameters.getParameter(PARAM_SAMPLES)).getLong();
        double width = ((DoubleParameter) parameters.getParameter(PARAM_WIDTH)).getDouble();
        boolean annealing = ((ChoiceParameter) parameters.getParameter(PARAM_SEARCH)).getChoice().equals(SEARCH_ANNEALING);

        MarkerSet markers = cases.getMarkers();
        int m = markers.size();
        // k may not exceed the number of markers, so the first shuffle can fill the set.
        k = Math.min(k, m);
        byte[][] caseBits = binarize(sample(cases, sampling, samples, width), markers, threshold);
        byte[][] controlBits = binarize(sample(controls, sampling, samples, width), markers, threshold);
        // The number of arrays after resampling, cases plus controls, which every entropy
        // computation receives.
        double n = caseBits[0].length + controlBits[0].length;

        // A fixed seed makes the same inputs and parameters follow the same search path.
        Random random = new Random(0);
        int[] current = new int[k];
        List<Integer> shuffled = new ArrayList<Integer>();
        for (int j = 0; j < m; j++) {
            shuffled.add(j);
        }
        // The starting set is the first k markers of a random ordering, so it has no repeats.
        Collections.shuffle(shuffled, random);
        for (int j = 0; j < k; j++) {
            current[j] = shuffled.get(j);
        }
        double currentEntropy = ConditionalEntropy.compute(count(caseBits, current), count(controlBits, current), n);
        int[] best = current.clone();
        double bestEntropy = currentEntropy;
        // The bar is capped at Integer.MAX_VALUE because the iteration count is a long.
        setProgressMaximum((int) Math.min(iterations, Integer.MAX_VALUE));
        long sinceImprovement = 0;
        // The loop ends at the iteration limit, after stall iterations without a new best, once
        // the best entropy is no longer above 0, or at once when k equals m, since no unused
        // marker is left to swap in.
        for (long it = 0; it < iterations && sinceImprovement < stall && bestEntropy > 0 && k < m; it++) {
            // Progress and cancellation are checked only every 1000 iterations.
            if (it % 1000 == 0) {
                setProgressValue((int) it);
                if (hasBeenCancelled()) {
                    break;
                }
            }
            int[] candidate = current.clone();
            int replacement;
            // The draw repeats until the marker is not in the set; it ends because k < m holds
            // inside the loop.
            do {
                replacement = random.nextInt(m);
            } while (contains(candidate, replacement));
            // Only one random position is replaced, so the set keeps size k and distinct markers.
            candidate[random.nextInt(k)] = replacement;
            double entropy = ConditionalEntropy.compute(count(caseBits, candidate), count(controlBits, candidate), n);
            // The temperature falls linearly from 0.1 toward 0: with 1000 iterations it is 0.1 at
            // it 0 and 0.05 at it 500.
            double temperature = 0.1 * (1 - (double) it / iterations);
            // An equal or lower entropy is always taken. Under annealing a higher one is taken
            // with chance exp(-increase/temperature); an increase of 0.05 at temperature 0.05
            // gives about 0.37.
            if (entropy <= currentEntropy
                    || (annealing && random.nextDouble() < Math.exp((currentEntropy - entropy) / temperature))) {
                current = candidate;
                currentEntropy = entropy;
            }
            // Only a strict gain on the best resets the stall counter; any other iteration counts
            // toward the stall limit.
            if (currentEntropy < bestEntropy) {
                best = current.clone();
                bestEntropy = currentEntropy;
                sinceImprovement = 0;
            } else {
                sinceImprovement++;
            }
        }

        // Sorting puts the markers in index order, which the names, the formula and the term bits
        // then follow. The counts are redone because pattern numbers depend on marker order.
        Arrays.sort(best);
        int[] caseCounts = count(caseBits, best);
        int[] controlCounts = count(controlBits, best);
        String[] names = new String[k];
        for (int j = 0; j < k; j++) {
            names[j] = markers.getMarker(best[j]).getName();
        }
        List<Term> terms = new ArrayList<Term>();
        StringBuilder formula = new StringBuilder();
        // Each pattern with more cases than controls becomes an AND of the markers, negated where
        // off, and the ANDs are ORed. Ties and patterns with more controls are left out.
        for (int cell = 0; cell < caseCounts.length; cell++) {
            if (caseCounts[cell] > controlCounts[cell]) {
                byte[] values = new byte[k];
                formula.append(formula.length() > 0 ? " | (" : "(");
                for (int j = 0; j < k; j++) {
                    // The bits are read back from the pattern, first marker from the highest bit:
                    // with k = 3, cell 5 = 0b101 gives 1, 0, 1.
                    values[j] = (byte) ((cell >> (k - 1 - j)) & 1);
                    formula.append(j > 0 ? " & " : "").append(values[j] == 1 ? "" : "!").append(markers.getMarker(best[j]).getGeneSymbol());
                }
                formula.append(")");
                terms.add(new Term(values));
            }
        }
        double probability = ConditionalEntropy.computeProbability(caseCounts, controlCounts, n);
        GeneLogicExpression expression = new GeneLogicExpression(terms, bestEntropy, probability, names, formula.toString(), threshold);
        expression.setMarkerIndices(best);
        status.addLine("Expression: " + formula);
        status.addLine("Entropy: " + bestEntropy);
        status.addLine("Probability of error: " + probability);
        export(new LogicalTerms(terms, new ArrayList<String>(Arrays.asList(names)), formula.toString()), "Synergy Terms");
        export(expression, expression.getFormula());
    }

    /**
     * A linear scan, enough for a set of k markers.
     */
    private static boolean contains(int[] values, int value) {
        for (int v : values) {
            if (v == value) {
                return true;
            }
        }
        return false;
    }
}
