/*
 * Stand-in for edu.columbia.c2b2.aracne.Aracne of the ARACNE library, which no registry serves: a small working
 * replacement of its run method, on the Workbench's own mutual information estimator.
 */
package edu.columbia.c2b2.aracne;

import java.util.Arrays;
import java.util.Random;

import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;
import wb.plugins.aracne.InformationTheory;
import wb.plugins.aracne.WeightedGraph;

/**
 * ARACNE: reverse engineering of a gene network from the mutual information of the markers' expression.
 */
public class Aracne {

    private static final int NULL_SAMPLES = 1000;

    /**
     * Build the network: an edge joins two markers whose mutual information passes the threshold (only pairs with the
     * hub marker when one is set); then an edge that is the weakest of a triangle by more than the tolerance is dropped.
     * Without a mutual information threshold, the threshold is the quantile of the mutual information of randomly
     * paired, shuffled markers that the p-value gives.
     * @param set the microarray set
     * @param parameter the settings
     * @return the network of marker names, weighted by mutual information
     */
    public static WeightedGraph run(MicroarraySet set, Parameter parameter) {
        MarkerSet markers = set.getMarkers();
        InformationTheory info = new InformationTheory(set, 0, false, 0);
        int n = markers.size();
        double threshold = parameter.threshold != null ? parameter.threshold : nullThreshold(set, parameter.pvalue);
        int hub = parameter.hub == null ? -1 : markers.getMarkerPositionByName(parameter.hub);
        double[][] mi = new double[n][n];
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (hub < 0 || i == hub || j == hub) {
                    double score = info.getScore(markers.getMarker(i), markers.getMarker(j));
                    if (score > threshold) {
                        mi[i][j] = mi[j][i] = score;
                    }
                }
            }
        }
        WeightedGraph graph = new WeightedGraph("Aracne Network");
        for (int i = 0; i < n; i++) {
            for (int j = i + 1; j < n; j++) {
                if (mi[i][j] > 0 && !dropped(mi, i, j, parameter.eps)) {
                    graph.addNode(markers.getMarker(i).getName());
                    graph.addNode(markers.getMarker(j).getName());
                    graph.addEdge(markers.getMarker(i).getName(), markers.getMarker(j).getName(), (float) mi[i][j]);
                }
            }
        }
        return graph;
    }

    private static boolean dropped(double[][] mi, int i, int j, double eps) {
        for (int k = 0; k < mi.length; k++) {
            if (mi[i][k] > 0 && mi[j][k] > 0 && mi[i][j] < Math.min(mi[i][k], mi[j][k]) * (1 - eps)) {
                return true;
            }
        }
        return false;
    }

    private static double nullThreshold(MicroarraySet set, double pvalue) {
        if (pvalue >= 1.0 || set.getMarkers().size() < 2) {
            return Double.NEGATIVE_INFINITY;
        }
        Random random = new Random(0);
        int n = set.getMarkers().size();
        double[] nulls = new double[NULL_SAMPLES];
        for (int s = 0; s < NULL_SAMPLES; s++) {
            int a = random.nextInt(n);
            int b = (a + 1 + random.nextInt(n - 1)) % n;
            MarkerSet pair = new MarkerSet();
            pair.addMarker(set.getMarkers().getMarker(a));
            pair.addMarker(set.getMarkers().getMarker(b));
            MicroarraySet shuffled = new MicroarraySet("null", "null", set.getChipType(), pair);
            int[] order = new int[set.size()];
            for (int k = 0; k < order.length; k++) {
                order[k] = k;
            }
            for (int k = order.length - 1; k > 0; k--) {
                int r = random.nextInt(k + 1);
                int t = order[k];
                order[k] = order[r];
                order[r] = t;
            }
            for (int k = 0; k < set.size(); k++) {
                shuffled.addMicroarray(new Microarray("" + k, new float[] {set.getValue(k, a), set.getValue(order[k], b)}));
            }
            nulls[s] = new InformationTheory(shuffled, 0, false, 0).getScore(pair.getMarker(0), pair.getMarker(1));
        }
        Arrays.sort(nulls);
        return nulls[Math.min(NULL_SAMPLES - 1, (int) Math.floor((1 - pvalue) * NULL_SAMPLES))];
    }
}
