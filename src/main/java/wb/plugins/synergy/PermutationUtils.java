package wb.plugins.synergy;

import java.util.Arrays;
import java.util.Comparator;

/**
 * Utilities for the permutations that order the values of a set of markers.
 */
public class PermutationUtils {

    /**
     * Write the indices that sort values in ascending order: values[indices[0]] is the smallest.
     * @param values the values
     * @param indices the array, as long as values, to write the indices to
     */
    public static void getPermutationFromValues(final float[] values, int[] indices) {
        Integer[] order = new Integer[values.length];
        for (int i = 0; i < order.length; i++) {
            order[i] = i;
        }
        Arrays.sort(order, new Comparator<Integer>() {
            public int compare(Integer a, Integer b) {
                return Float.compare(values[a], values[b]);
            }
        });
        for (int i = 0; i < order.length; i++) {
            indices[i] = order[i];
        }
    }

    /**
     * Return the index of a permutation: the sum of perm[i] * n^i, where n is its length.
     * @param perm the permutation
     * @return its index
     */
    public static int getIndexForPerm(int[] perm) {
        int index = 0;
        for (int i = perm.length - 1; i >= 0; i--) {
            index = index * perm.length + perm[i];
        }
        return index;
    }

    /**
     * Return the permutation of n elements that has an index.
     * @param index the index
     * @param n the number of elements
     * @return the permutation
     */
    public static int[] getPermForIndex(int index, int n) {
        int[] perm = new int[n];
        for (int i = 0; i < n; i++) {
            perm[i] = index % n;
            index /= n;
        }
        return perm;
    }
}
