package wb.plugins.aracne;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * A symmetric store of the mutual information of pairs of items.
 */
public class MutualInformationMatrix {

    private Map<String, Map<String, Double>> scores = new HashMap<String, Map<String, Double>>();

    /**
     * Set the mutual information of two items.
     * @param item1 the first item
     * @param item2 the second item
     * @param score the mutual information
     */
    public void setMutualInformation(String item1, String item2, double score) {
        row(item1).put(item2, score);
        row(item2).put(item1, score);
    }

    /**
     * Return the mutual information of two items.
     * @param item1 the first item
     * @param item2 the second item
     * @return the mutual information, 0 if none is set
     */
    public double getMutualInformation(String item1, String item2) {
        Double score = row(item1).get(item2);
        return score == null ? 0 : score;
    }

    /**
     * Remove the mutual information of two items.
     * @param item1 the first item
     * @param item2 the second item
     */
    public void clearMutualInformation(String item1, String item2) {
        row(item1).remove(item2);
        row(item2).remove(item1);
    }

    /**
     * Return the items that have a mutual information with an item.
     * @param item the item
     * @return a new set of the interacting items
     */
    public Set<String> getInteractingItems(String item) {
        return new HashSet<String>(row(item).keySet());
    }

    /**
     * Return the items with the highest mutual information with an item.
     * @param item the item
     * @param n the most items to return
     * @return the items, highest first
     */
    public List<String> getTopInteractingItems(String item, int n) {
        final Map<String, Double> row = row(item);
        List<String> items = new ArrayList<String>(row.keySet());
        Collections.sort(items, new Comparator<String>() {
            public int compare(String a, String b) {
                return Double.compare(row.get(b), row.get(a));
            }
        });
        return items.subList(0, Math.min(n, items.size()));
    }

    private Map<String, Double> row(String item) {
        Map<String, Double> row = scores.get(item);
        if (row == null) {
            row = new HashMap<String, Double>();
            scores.put(item, row);
        }
        return row;
    }
}
