/*
 * Stand-in for the maker's Starfish grid library (com.larvalabs.starfish), which is not available here.
 * It holds only the members the Workbench calls.
 */
package com.larvalabs.starfish.algorithm;

import java.io.Serializable;

/**
 * The final result of a problem.
 */
public class ProblemResult implements Serializable {

    private Serializable result;

    /**
     * Create a problem result.
     * @param result the result
     */
    public ProblemResult(Serializable result) {
        this.result = result;
    }

    /**
     * Return the result.
     * @return the result
     */
    public Serializable getResult() {
        return result;
    }
}
