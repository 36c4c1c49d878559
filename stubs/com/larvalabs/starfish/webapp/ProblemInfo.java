/*
 * Stand-in for the maker's Starfish grid library (com.larvalabs.starfish), which is not available here.
 * It holds only the members the Workbench calls.
 */
package com.larvalabs.starfish.webapp;

/**
 * The state of a problem on the grid.
 */
public class ProblemInfo {

    /** The problem is running. */
    public static final int RUNNING = 0;
    /** The problem is complete. */
    public static final int COMPLETE = 1;
    /** The problem failed. */
    public static final int FAILED = 2;

    private int state;
    private double percentComplete;

    ProblemInfo(int state, double percentComplete) {
        this.state = state;
        this.percentComplete = percentComplete;
    }

    /**
     * Return the state: RUNNING, COMPLETE or FAILED.
     * @return the state
     */
    public int getState() {
        return state;
    }

    /**
     * Return the share of the segments done, in percent.
     * @return the percent complete
     */
    public double getPercentComplete() {
        return percentComplete;
    }
}
