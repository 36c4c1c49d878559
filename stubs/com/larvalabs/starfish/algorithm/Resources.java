/*
 * Stand-in for the maker's Starfish grid library (com.larvalabs.starfish), which is not available here.
 * It holds only the members the Workbench calls.
 */
package com.larvalabs.starfish.algorithm;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

import com.larvalabs.starfish.util.Uuid;

/**
 * The results of the segments of a problem, by the id of each segment.
 */
public class Resources {

    private Map<Uuid, Serializable> results = new HashMap<Uuid, Serializable>();

    /**
     * Keep the result of a segment.
     * @param segmentId the id of the segment
     * @param result its result
     */
    public synchronized void putResult(Uuid segmentId, Serializable result) {
        results.put(segmentId, result);
    }

    /**
     * Return the result of a segment.
     * @param segmentId the id of the segment
     * @return its result
     */
    public synchronized Serializable getResult(Uuid segmentId) {
        return results.get(segmentId);
    }
}
