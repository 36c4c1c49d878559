/*
 * Stand-in for the maker's Starfish grid library (com.larvalabs.starfish), which is not available here.
 * It holds only the members the Workbench calls.
 */
package com.larvalabs.starfish.engine;

/**
 * Receives the progress of a problem: one step a segment.
 */
public interface ProblemListener {

    /**
     * Set the number of steps.
     * @param maxProgress the number of steps
     */
    void setMaximumProgress(int maxProgress);

    /**
     * Set the steps done.
     * @param progress the steps done
     */
    void setProgress(int progress);
}
