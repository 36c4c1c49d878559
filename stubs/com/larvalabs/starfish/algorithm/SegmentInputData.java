/*
 * Stand-in for the maker's Starfish grid library (com.larvalabs.starfish), which is not available here.
 * It holds only the members the Workbench calls.
 */
package com.larvalabs.starfish.algorithm;

import java.io.Serializable;

/**
 * The input data of one segment of a problem.
 */
public class SegmentInputData implements Serializable {

    private Serializable data;

    /**
     * Set the input data of the segment.
     * @param data the data
     */
    public void setData(Serializable data) {
        this.data = data;
    }

    /**
     * Return the input data of the segment.
     * @return the data
     */
    public Serializable getData() {
        return data;
    }
}
