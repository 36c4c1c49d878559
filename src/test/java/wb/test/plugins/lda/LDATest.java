/*
 * Trains LinearDiscriminantAnalysis on two-dimensional case and control points and checks that a
 * positive classify score matches the expected label for five test points. It then repeats the
 * checks on a copy made by StreamExportTools.cloneViaStream, so the copy must classify the same
 * way.
 */
package wb.test.plugins.lda;

import java.util.ArrayList;

import wb.api.StreamExportTools;
import wb.plugins.lda.LinearDiscriminantAnalysis;
import wb.test.BaseTestCase;

/**
 * Test for the LDA plugin.
 */
public class LDATest extends BaseTestCase {

    public void testLDA() throws Exception {

        ArrayList<float [] > cases = new ArrayList<float [] >();
        cases.add(new float [] { -2.0f, -3.0f });
        cases.add(new float [] { -2.0f, -1.0f });
        cases.add(new float [] { -1.0f, -1.0f });
        cases.add(new float [] { 0.0f, -2.0f });

        ArrayList<float [] > controls = new ArrayList<float [] >();
        controls.add(new float [] { 0.0f, 2.0f });
        controls.add(new float [] { 1.0f, 2.0f });
        controls.add(new float [] { 1.0f, 1.0f });

        ArrayList<float [] > tests = new ArrayList<float [] >();
        tests.add(new float [] { 0.0f, 0.0f });
        tests.add(new float [] { 0.0f, -1.0f });
        tests.add(new float [] { 0.0f, 1.0f });
        tests.add(new float [] { -1.0f, -3.0f });
        tests.add(new float [] { 4.0f, 2.0f });

        // True marks the points expected to score above zero: (0,-1) and (-1,-3) lie nearer the
        // case mean (-1.25,-1.75) than the control mean (0.67,1.67), while (0,0), (0,1) and (4,2)
        // lie nearer the control mean.
        boolean [] expectedResults = new boolean [] {
                false, true, false, true, false
        };


        LinearDiscriminantAnalysis lda =
                new LinearDiscriminantAnalysis("Classifier", cases, controls);
        // Training runs here, after construction and before any classify call.
        lda.doAnalysis();

        for (int i = 0; i < tests.size(); i++){
            float [] test = tests.get(i);
            assertEquals(lda.classify(test) > 0.0, expectedResults[i]);
        }

        LinearDiscriminantAnalysis lda2 =
                StreamExportTools.cloneViaStream(lda);

        for (int i = 0; i < tests.size(); i++){
            float [] test = tests.get(i);
            assertEquals(lda2.classify(test) > 0.0, expectedResults[i]);
        }

    }

}
