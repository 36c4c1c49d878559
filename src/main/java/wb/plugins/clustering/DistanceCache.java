package wb.plugins.clustering;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A bounded cache of the distances between nodes of {@link IncrementalCLink}, by ordered pair of node ids;
 * when full, the least recently used distance makes room.
 */
public class DistanceCache {

    private LinkedHashMap<Long, IncrementalCLink.DistanceInfo> cache;

    /**
     * Create a cache.
     * @param size the most distances it holds
     */
    public DistanceCache(final int size) {
        cache = new LinkedHashMap<Long, IncrementalCLink.DistanceInfo>(16, 0.75f, true) {
            @Override
            protected boolean removeEldestEntry(Map.Entry<Long, IncrementalCLink.DistanceInfo> eldest) {
                return size() > size;
            }
        };
    }

    IncrementalCLink.DistanceInfo getDistance(int id1, int id2) {
        return cache.get(key(id1, id2));
    }

    void putDistance(int id1, int id2, IncrementalCLink.DistanceInfo info) {
        cache.put(key(id1, id2), info);
    }

    private static long key(int id1, int id2) {
        return ((long) id1 << 32) | (id2 & 0xFFFFFFFFL);
    }
}
