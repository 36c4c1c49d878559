/*
 * Stand-in for the maker's Starfish grid library (com.larvalabs.starfish), which is not available here.
 * It holds only the members the Workbench calls.
 */
package com.larvalabs.starfish.algorithm;

import com.larvalabs.starfish.util.Uuid;

/**
 * A problem that is solved in segments: each segment gets its input data, is processed on its own, and the results
 * of all segments are then combined.
 */
public interface Algorithm {

    /**
     * Return the number of segments.
     * @param parameters the problem's parameters
     * @return the number of segments
     */
    int getNumberOfSegments(Parameters parameters);

    /**
     * Fill the input data of a segment.
     * @param parameters the problem's parameters
     * @param segment the zero-based segment number
     * @param inputData the object to fill
     */
    void generateSegmentInputData(Parameters parameters, int segment, SegmentInputData inputData);

    /**
     * Process a segment.
     * @param parameters the problem's parameters
     * @param segment the zero-based segment number
     * @param inputData the segment's input data
     * @return the segment's result
     * @throws Exception if processing fails
     */
    java.io.Serializable processSegment(Parameters parameters, int segment, Object inputData) throws Exception;

    /**
     * Combine the results of the segments.
     * @param parameters the problem's parameters
     * @param segmentIds the ids of the segments, in segment order
     * @param resources the results of the segments, by id
     * @return the problem's result
     * @throws Exception if processing fails
     */
    ProblemResult processResults(Parameters parameters, Uuid[] segmentIds, Resources resources) throws Exception;
}
