/*
 * Stand-in for com.larvalabs.chart.Utils, the maker's chart library, which is not available here.
 * It holds only the member the Workbench calls.
 */
package com.larvalabs.chart;

import java.util.Random;

/**
 * Chart utilities.
 */
public class Utils {

    private static Random random = new Random();

    /**
     * Return n numbers drawn from the standard normal distribution.
     * @param n how many numbers
     * @return the numbers
     */
    public static float[] createRandomGaussian(int n) {
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            values[i] = (float) random.nextGaussian();
        }
        return values;
    }
}
