/*
 * Tests the synergy code on small hand-built data. One test checks the error probability helper on
 * fixed counts. The others fill case and control sets whose markers are known to separate them,
 * run ScriptSynergyPlugin, and compare its logical terms, exported expression and status strings
 * with values worked out from that data. Each run starts by wrapping the sets in full views
 * through ScriptTools.
 */
package wb.test.plugins.synergy;

import java.util.ArrayList;

import wb.api.scripting.ScriptTools;
import wb.data.Annotations;
import wb.data.LogicalTerms;
import wb.data.Marker;
import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;
import wb.data.MicroarraySetView;
import wb.plugins.synergy.ConditionalEntropy;
import wb.plugins.synergy.GeneLogicExpression;
import wb.plugins.synergy.Term;
import wb.script.ScriptSynergyPlugin;
import wb.test.BaseTestCase;

/**
 * This class tests the synergy plugin.
 */
public class SynergyTest extends BaseTestCase {

    /**
     * Only computeProbability is asserted; the result of compute is discarded, so that call just
     * has to return without throwing. The 12 cases and 9 controls add up to n = 21, and the
     * expected 0.190476... is 4/21.
     */
    public void testConditionalEntropy() throws Exception {
        int n = 21;
        int[] cases = {1,4,5,2};
        int[] controls = {4,1,0,4};
        ConditionalEntropy.compute(cases,controls,n);

        double probability = ConditionalEntropy.computeProbability(cases,controls,n);
        assertEquals(Double.valueOf(probability), Double.valueOf(0.19047619047619047));
    }

    /**
     * Reading columns A, B and C, every case row is one of 110, 000, 101 or 011, and every control
     * row is one of 010, 100, 001 or 111. The cases all have an even number of ones and the
     * controls an odd number, so the three markers A, B, C together separate the groups perfectly.
     */
    public void testSynergyPlugin() throws Exception {
        // TEST SETUP
        float[] case1 = new float[] {    0, 1, 1, 0, 0, 1};
        float[] case2 = new float[] {    1, 0, 1, 1, 1, 0};
        float[] case3 = new float[] {    0, 1, 1, 1, 0, 1};
        float[] case4 = new float[] {    1, 0, 1, 0, 0, 0};
        float[] case5 = new float[] {    0, 0, 0, 0, 1, 1};
        float[] case6 = new float[] {    1, 1, 0, 1, 1, 0};
        float[] case7 = new float[] {    0, 0, 0, 1, 0, 1};
        float[] case8 = new float[] {    1, 1, 0, 1, 0, 0};
        float[] cont1 = new float[] {    0, 1, 0, 0, 1, 1};
        float[] cont2 = new float[] {    1, 0, 0, 1, 0, 1};
        float[] cont3 = new float[] {    0, 1, 0, 1, 1, 0};
        float[] cont4 = new float[] {    1, 0, 0, 0, 1, 1};
        float[] cont5 = new float[] {    0, 0, 1, 1, 1, 1};
        float[] cont6 = new float[] {    1, 1, 1, 1, 0, 0};
        float[] cont7 = new float[] {    0, 0, 1, 1, 0, 1};
        float[] cont8 = new float[] {    1, 1, 1, 0, 1, 0};

        MarkerSet markers = new MarkerSet();
        markers.addMarker(new Marker("A"));
        markers.addMarker(new Marker("B"));
        markers.addMarker(new Marker("C"));
        markers.addMarker(new Marker("D"));
        markers.addMarker(new Marker("E"));
        markers.addMarker(new Marker("F"));

        MicroarraySet caseSet = new MicroarraySet("Case", "case", "custom", markers);
        caseSet.addMicroarray(new Microarray("Case1",case1));
        caseSet.addMicroarray(new Microarray("Case2",case2));
        caseSet.addMicroarray(new Microarray("Case3",case3));
        caseSet.addMicroarray(new Microarray("Case4",case4));
        caseSet.addMicroarray(new Microarray("Case5",case5));
        caseSet.addMicroarray(new Microarray("Case6",case6));
        caseSet.addMicroarray(new Microarray("Case7",case7));
        caseSet.addMicroarray(new Microarray("Case8",case8));

        MicroarraySet contSet = new MicroarraySet("Cont", "cont", "custom", markers);
        contSet.addMicroarray(new Microarray("Cont1",cont1));
        contSet.addMicroarray(new Microarray("Cont2",cont2));
        contSet.addMicroarray(new Microarray("Cont3",cont3));
        contSet.addMicroarray(new Microarray("Cont4",cont4));
        contSet.addMicroarray(new Microarray("Cont5",cont5));
        contSet.addMicroarray(new Microarray("Cont6",cont6));
        contSet.addMicroarray(new Microarray("Cont7",cont7));
        contSet.addMicroarray(new Microarray("Cont8",cont8));

        Annotations annotations = new Annotations("Annotations", "");
        annotations.addAnnotation("Gene Symbol");

        ScriptSynergyPlugin synergy = new ScriptSynergyPlugin();

        MicroarraySetView caseView = ScriptTools.createFullView(caseSet);
        MicroarraySetView contView = ScriptTools.createFullView(contSet);

        // The returned terms come back through getLogicalTerms and must match exactly the four
        // even-parity patterns over A, B and C listed below.
        synergy.execute(caseView,contView, 3l, .5d, 100l, 100l, "None", 1l, 0.0, "Simulated Annealing");

        LogicalTerms terms = synergy.getLogicalTerms();

        Term term1 = new Term(new byte[] {1, 1, 0});
        Term term2 = new Term(new byte[] {0, 0, 0});
        Term term3 = new Term(new byte[] {1, 0, 1});
        Term term4 = new Term(new byte[] {0, 1, 1});

        ArrayList<Term> correctTerms = new ArrayList<Term>();
        correctTerms.add(term1);
        correctTerms.add(term2);
        correctTerms.add(term3);
        correctTerms.add(term4);

        ArrayList<String> correctMarkers = new ArrayList<String>();
        correctMarkers.add("A");
        correctMarkers.add("B");
        correctMarkers.add("C");

        LogicalTerms correctLogicalTerms = new LogicalTerms(correctTerms, correctMarkers, "");

        // isEquivalentTo is used instead of a plain comparison of the term lists.
        boolean passed = correctLogicalTerms.isEquivalentTo(terms);
        assertTrue(passed);
        GeneLogicExpression expression = synergy.getExport(GeneLogicExpression.class);
        assertEquals(terms.getExpression(), expression.getFormula());
        // At threshold .5 the first three values 0, 1, 2 give the pattern 011, which is a listed
        // term; at 1.5 the value 1 no longer counts, giving 001, which is not.
        assertTrue(expression.evaluate(new float[] {0, 1, 2, 0, 0, 0}, .5));
        assertFalse(expression.evaluate(new float[] {0, 1, 2, 0, 0, 0}, 1.5));
    }

    /**
     * Marker A alone separates the groups, since every case has A = 1 and every control A = 0,
     * while B is 0 everywhere. The same plugin instance is reused, and each check reads the status
     * left by the execute just before it.
     */
    public void testOffsetSamplingBlursValues() throws Exception {
        MarkerSet markers = new MarkerSet();
        markers.addMarker(new Marker("A"));
        markers.addMarker(new Marker("B"));
        MicroarraySet caseSet = new MicroarraySet("Case", "case", "custom", markers);
        MicroarraySet contSet = new MicroarraySet("Cont", "cont", "custom", markers);
        for (int i = 0; i < 4; i++) {
            caseSet.addMicroarray(new Microarray("Case" + i, new float[] {1, 0}));
            contSet.addMicroarray(new Microarray("Cont" + i, new float[] {0, 0}));
        }
        ScriptSynergyPlugin synergy = new ScriptSynergyPlugin();
        synergy.execute(ScriptTools.createFullView(caseSet), ScriptTools.createFullView(contSet), 1l, .5d, 100l, 100l, "None", 1l, 0.0, "Random Replacement");
        // Status string 1 holds the entropy line; it is 0.0 when the selected marker splits the
        // groups with no overlap.
        assertEquals("Entropy: 0.0", synergy.getExecutionStatus().getStatusStrings()[1]);
        synergy.execute(ScriptTools.createFullView(caseSet), ScriptTools.createFullView(contSet), 1l, .5d, 100l, 100l, "Offset", 1l, 0.6, "Random Replacement");
        assertEquals("Entropy: 0.0", synergy.getExecutionStatus().getStatusStrings()[1]);

        // With "Offset" and 3 instead of 1, A is still the only marker chosen, but status string 2
        // must report an error probability of 1/3.
        synergy.execute(ScriptTools.createFullView(caseSet), ScriptTools.createFullView(contSet), 1l, .5d, 100l, 100l, "Offset", 3l, 0.6, "Random Replacement");
        assertEquals("[A]", synergy.getLogicalTerms().getMarkerNames().toString());
        assertEquals("Probability of error: " + (1.0 / 3), synergy.getExecutionStatus().getStatusStrings()[2]);
    }
}
