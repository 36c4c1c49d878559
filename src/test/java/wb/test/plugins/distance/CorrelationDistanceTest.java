/*
 * Runs CorrelationDistance through the Distance interface against float vectors and logs the
 * resulting values at debug level. One test measures five 11-element vectors against a shared
 * query, one pairs an 11-element vector with a 10-element one, and one also places NaN entries at
 * different positions in each input. Each test builds its own arrays and distance object, so
 * nothing is shared between them.
 */
package wb.test.plugins.distance;

import java.util.Collection;
import java.util.HashSet;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.plugins.distance.CorrelationDistance;
import wb.plugins.distance.Distance;
import wb.test.BaseTestCase;

/**
 * Unit test cases for the CorrelationDistance distance class.
 */
public class CorrelationDistanceTest extends BaseTestCase{

    Log log = LogFactory.getLog(this.getClass());

    public void setUp() throws Exception {
    }

    public void tearDown() throws Exception {
    }

    /**
     * Test computing distances.
     */
    public void testComputeDistances(){

        log.debug("test computing correlation distances");

        // Arrays compare by identity, so all five vectors stay in the set, but its iteration order
        // is unspecified and need not match t1 through t5.
        Collection<float[]> setOfArrays = new HashSet<float[]>();

        float t1[] = {
            5.0f,2.5f,3.3f,1.2f,3.7f,3.8f,9.8f,6.5f,3.1f,4.5f,6.7f
        };

        float t2[] = {
            4.3f,6.1f,1.4f,3.2f,1.3f,4.2f,3.5f,9.1f,3.0f,4.2f,1.1f
        };

        float t3[] = {
            3.1f,2.7f,1.6f,2.2f,1.6f,4.8f,1.5f,7.1f,3.0f,4.2f,3.1f
        };

        float t4[] = {
            8.2f,3.1f,1.1f,3.2f,1.8f,2.2f,3.6f,4.1f,3.0f,4.2f,1.5f
        };

        float t5[] = {
            5.2f,3.3f,5.3f,6.1f,8.1f,1.2f,1.7f,3.1f,3.2f,2.3f,1.4f
        };

        float q[] = {
            1.3f,2.7f,4.3f,5.2f,6.4f,0.7f,3.2f,5.4f,2.9f,9.3f,3.5f
        };

        setOfArrays.add(t1);
        setOfArrays.add(t2);
        setOfArrays.add(t3);
        setOfArrays.add(t4);
        setOfArrays.add(t5);

        Distance distance=new CorrelationDistance();

        float[] distances = new float[setOfArrays.size()];

        int i=0;
        for (float[] array : setOfArrays) {
            // The logged index i follows set iteration order, so "distance 0" is not necessarily
            // the distance for t1.
            distances[i] = distance.computeDistance(array, q);
            log.debug("distance "+i+": "+distances[i]);
            i++;
        }

    }

    /**
     * Test computing distances.
     */
    public void testComputeDistanceWithDifferentSizeArrays(){

        log.debug("test computing Correlation distance with difference array sizes");

        float t1[] = {
            5.0f,2.5f,3.3f,1.2f,3.7f,3.8f,9.8f,6.5f,3.1f,4.5f,4.3f
        };

        // The query has 10 values against 11 in t1, so the call sees vectors of unequal length;
        // the result is only logged.
        float q[] = {
            1.3f,2.7f,4.3f,5.2f,6.4f,0.7f,3.2f,5.4f,2.9f,9.3f
        };

        Distance distance=new CorrelationDistance();
        float dist=distance.computeDistance(t1, q);

        log.debug(dist);

    }

    /**
     * Test computing distances.
     */
    public void testComputeDistanceWithNans(){

        log.debug("test computing Correlation distance with NaNs");

        // NaN sits at index 1 here and at index 0 in the query, so each of the first two positions
        // has exactly one missing value, and the lengths also differ, 11 against 10.
        float t1[] = {
            5.0f,Float.NaN,3.3f,1.2f,3.7f,3.8f,9.8f,6.5f,3.1f,4.5f,4.3f
        };

        float q[] = {
            Float.NaN,2.7f,4.3f,5.2f,6.4f,0.7f,3.2f,5.4f,2.9f,9.3f
        };

        Distance distance=new CorrelationDistance();
        float dist=distance.computeDistance(t1, q);

        log.debug(dist);

    }

}
