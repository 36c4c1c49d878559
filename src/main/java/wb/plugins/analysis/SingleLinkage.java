package wb.plugins.analysis;

import wb.plugins.distance.Distance;

/**
 * Agglomerative single-linkage clustering: the distance between two clusters is the distance of their closest pair
 * of items, and the two closest clusters are merged first.
 */
public class SingleLinkage {

    private Distance distance;

    /**
     * Set the distance between items.
     * @param distance the distance
     */
    public void setDistance(Distance distance) {
        this.distance = distance;
    }

    /**
     * Cluster the rows. Step k merges the two clusters in row k of the result; a cluster is named by the index of its
     * item (0 to n - 1) or, for the cluster made at step k, by n + k.
     * @param rows the item values, one row an item
     * @return the n - 1 merge steps, two cluster names each
     */
    public int[][] computeLinkage(float[][] rows) {
        int n = rows.length;
        double[][] d = new double[n][n];
        int[] names = new int[n];
        for (int i = 0; i < n; i++) {
            names[i] = i;
            for (int j = 0; j < i; j++) {
                d[i][j] = d[j][i] = distance.computeDistance(rows[i], rows[j]);
            }
        }
        boolean[] merged = new boolean[n];
        int[][] steps = new int[Math.max(0, n - 1)][];
        for (int k = 0; k < n - 1; k++) {
            int a = -1, b = -1;
            for (int i = 0; i < n; i++) {
                for (int j = i + 1; j < n; j++) {
                    if (!merged[i] && !merged[j] && (a < 0 || d[i][j] < d[a][b])) {
                        a = i;
                        b = j;
                    }
                }
            }
            steps[k] = new int[] {names[a], names[b]};
            merged[b] = true;
            names[a] = n + k;
            for (int i = 0; i < n; i++) {
                d[a][i] = d[i][a] = Math.min(d[a][i], d[b][i]);
            }
        }
        return steps;
    }
}
