/*
 * Stand-in for the maker's Starfish grid library (com.larvalabs.starfish), which is not available here.
 * It holds only the members the Workbench calls.
 */
package com.larvalabs.starfish.engine;

import com.larvalabs.starfish.algorithm.Algorithm;
import com.larvalabs.starfish.algorithm.Parameters;
import com.larvalabs.starfish.algorithm.ProblemResult;
import com.larvalabs.starfish.algorithm.Resources;
import com.larvalabs.starfish.algorithm.SegmentInputData;
import com.larvalabs.starfish.util.Uuid;

/**
 * Runs all segments of a problem one after the other on the calling thread, then combines their results.
 */
public class LocalProblemRunner {

    private Algorithm algorithm;
    private volatile boolean cancelled = false;

    /**
     * Create a runner.
     * @param algorithm the problem's algorithm
     */
    public LocalProblemRunner(Algorithm algorithm) {
        this.algorithm = algorithm;
    }

    /**
     * Run the problem.
     * @param parameters the problem's parameters
     * @param listener the listener of the progress, one step a segment
     * @return the result, or null if the run was cancelled
     * @throws Exception if a segment or the combination fails
     */
    public ProblemResult runAlgorithm(Parameters parameters, ProblemListener listener) throws Exception {
        int n = algorithm.getNumberOfSegments(parameters);
        listener.setMaximumProgress(n);
        listener.setProgress(0);
        Uuid[] ids = new Uuid[n];
        Resources resources = new Resources();
        for (int i = 0; i < n; i++) {
            if (cancelled) {
                return null;
            }
            SegmentInputData input = new SegmentInputData();
            algorithm.generateSegmentInputData(parameters, i, input);
            ids[i] = new Uuid();
            resources.putResult(ids[i], algorithm.processSegment(parameters, i, input.getData()));
            listener.setProgress(i + 1);
        }
        return cancelled ? null : algorithm.processResults(parameters, ids, resources);
    }

    /**
     * Stop the run before its next segment.
     */
    public void cancel() {
        cancelled = true;
    }
}
