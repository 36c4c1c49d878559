/*
 * Checks on one five-element example that getPermutationFromValues, getIndexForPerm and
 * getPermForIndex agree: the permutation built from the values maps to index 2014, and that index
 * maps back to the same permutation.
 */
package wb.test.plugins.synergy;

import wb.plugins.synergy.PermutationUtils;
import wb.test.BaseTestCase;

/**
 * This class tests the permutation utils
 * 
 */

public class PermsTest extends BaseTestCase {

    public void testPermUtils ()
    {
        float[] values = new float[] { 2,5,1,9 ,0};
        int[] indices = new int[values.length];

        // Expected indices list positions by ascending value: 0 at 4, 1 at 2, 2 at 0, 5 at 1, 9 at
        // 3.
        PermutationUtils.getPermutationFromValues(values, indices);
        assertEquals(indices[0], 4);
        assertEquals(indices[1], 2);
        assertEquals(indices[2], 0);
        assertEquals(indices[3], 1);
        assertEquals(indices[4], 3);

        int index = PermutationUtils.getIndexForPerm(indices);
        assertEquals(index, 2014);

        int [] derivedIndices = PermutationUtils.getPermForIndex(2014, 5);

        assertEquals(derivedIndices[0], 4);
        assertEquals(derivedIndices[1], 2);
        assertEquals(derivedIndices[2], 0);
        assertEquals(derivedIndices[3], 1);
        assertEquals(derivedIndices[4], 3);
    }

}
