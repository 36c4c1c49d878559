package wb.test.plugins.synergy;

import java.util.Random;

import org.apache.commons.math.stat.StatUtils;

import wb.api.ExecutionStatus;
import wb.api.scripting.ScriptTools;
import wb.data.Annotations;
import wb.data.Marker;
import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.script.ScriptSynergyPlugin;
import wb.test.BaseTestCase;

/**
 * Runs the synergy plugin repeatedly on random case and control data
 * and reports the mean entropy of the results.
 *
 */

public class SynergyFDRTest extends BaseTestCase {

    /**
     * Creates a test microarray set.  The markers are given names "0", "1", "2", ...
     * and all values are randomly 1 or -1 with equivalent probability distribution.
     */
    public static MicroarraySet createTestSet(String name, int numMarkers, int numArrays) {
        // Unseeded, so every run draws different data and the printed mean varies between runs.
        Random random = new Random();
        MarkerSet markers = new MarkerSet();
        for (int i = 0; i < numMarkers; i++) {
            markers.addMarker(new Marker("" + i));
        }
        MicroarraySet set = new MicroarraySet(name, name, name, markers);
        for (int i = 0; i < numArrays; i++) {
            float[] values = new float[numMarkers];
            for (int j=0;j<values.length;j++) {
                // Each value is 1 or -1 with equal odds, so case and control carry no real
                // difference.
                values[j] = random.nextBoolean() ? 1f : -1f;
            }
            set.addMicroarray(new Microarray("" + i, values));
        }
        return set;
    }        

    public void testSynergyFDR() throws Exception {
        int numMarkers = 12695;
        int numArrays = 102;
        int numVars = 3;
        int repeats = 10;
        double results[] = new double[repeats];
        for (int r = 0; r < repeats; r++) {

            // Each group gets half the arrays: 102 / 2 = 51 case and 51 control.
            MicroarraySet caseSet = createTestSet("Case", numMarkers, numArrays / 2);
            MicroarraySet controlSet = createTestSet("Case", numMarkers, numArrays / 2);

            Annotations annotations = new Annotations("annots", "");
            annotations.addAnnotation("Gene Symbol");

            ScriptSynergyPlugin synergy = new ScriptSynergyPlugin();

            MicroarraySetView caseView = ScriptTools.createFullView(caseSet);
            MicroarraySetView controlView = ScriptTools.createFullView(controlSet);

            synergy.execute(caseView, controlView, new Long(numVars), 0d, 100000l, 1000000l, "None", 1l, 0.0,
                    "Random Replacement");

            // get the numbers out
            ExecutionStatus status = synergy.getExecutionStatus();
            String[] lines = status.getStatusStrings();

            // this is going to be a pain; but grab the numbers
            int pos = lines[1].indexOf('.');
            // Step back two characters from the first '.' so up to two integer digits are kept,
            // e.g. "entropy 12.34" gives "12.34". With no '.' in the line, pos becomes -3 and
            // substring throws.
            pos -= 2;
            // When the number has one integer digit the substring starts on the preceding
            // character, which trim only removes if it is whitespace.
            String entropy = lines[1].substring(pos).trim();
            results[r] = Double.parseDouble(entropy);
        }

        // Nothing is asserted; the test fails only on an exception, and the mean is just printed.
        double mean = StatUtils.mean(results);
        System.out.println("Mean entropy: " + mean);
    }
}
