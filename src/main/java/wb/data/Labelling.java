package wb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.collections15.OrderedMapIterator;
import org.apache.commons.collections15.map.ListOrderedMap;

import wb.api.StreamExportTools;
import wb.api.TabularExportable;
import wb.api.TabularOutput;

/**
 * Named set of labels for one data source identifier. Each label maps to the item names it is
 * applied to. Label order is insertion order, which fixes both the stream order and the export
 * column order.
 */
public class Labelling implements DataObject, TabularExportable {
	//
	// Encoding of the user-defined groups of markers (or microarrays):
	// -----------------------------------------------------------------
	// A labelling definition is a set of user-defined labels referring to names
	// of marker items (or microarrays) contained in a microarray set.
	//
	// The Labelling object contains the following 3 private fields:
	//   - name
	//   - dataSource: contains the microarray set identifier
	//   - labels: an ordered map from each label to the set of item names
	//     the label is applied to
	//
		
	private String name;
	private String dataSource;
	/**
	 * ListOrderedMap lets a label be found by key or by index. get(int) returns the key at that
	 * index.
	 */
	private ListOrderedMap<String, HashSet<String>> labels;

	@Override
	public int getVersionNumber() {
		// readFromStream ignores the version argument, so changing the layout needs a new number
		// here.
		return 1;
	}
	
	/* Each label is written as a "true" flag, the label key and its item names;
	 * a final "false" flag ends the list.
	 */
	@Override
	public void writeToStream(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(dataSource);

		// Labels are written in index order, so reading them back with put restores the same
		// indices.
		Iterator<String> lit = labels.keySet().iterator();
		while (lit.hasNext()) {
			out.writeBoolean(true);
			String key = lit.next();
			out.writeUTF(key);
			StreamExportTools.writeStringCollection(labels.get(key), out);
		}
		out.writeBoolean(false);
	}

	@Override
	public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
		name = in.readUTF();
		dataSource = in.readUTF();
		
		// A fresh map means reading replaces any existing labels rather than merging with them.
		labels = new ListOrderedMap<String, HashSet<String>>();
		boolean more = in.readBoolean();
		while (more) {
			String key = in.readUTF();
			HashSet<String> set = new HashSet<String>();
			// The map holds the set's reference, so filling the set after put fills the stored
			// entry.
			labels.put(key, set);
			StreamExportTools.readIntoStringCollection(set, in);
			more = in.readBoolean();
		} 		
	}
	
	/**
	 * Protected constructor with placeholder name and data source.
	 */
	protected Labelling() {
		name = "Unknown";
		dataSource = "Unknown";
		labels = new ListOrderedMap<String, HashSet<String>>();
	}

	/**
	 * Build a label definition set for a specific microarray set identified
	 * by <code>dataSource</code> and named <code>name</code>.
	 * @param name the name of the label definition set
	 * @param dataSource the identifier of the microarray set
	 */
	public Labelling(String name, String dataSource) {
		this.name = name;
		this.dataSource = dataSource;
		labels = new ListOrderedMap<String, HashSet<String>>();
	}

	/**
	 * Return the name given to this label definition set.
	 * @return the name given to this label definition set.
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Change the name of this definition set.
	 * @param name the new name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * Return the identifier of the associated microarray set.
	 * @return the identifier of the associated microarray set.
	 */
	public String getDataSource() {
		return dataSource;
	}
	
	/**
	 * Change the identifier of the associated microarray set.
	 * @param dataSource the identifier of the associated microarray set
	 */
	public void setDataSource(String dataSource) {
		this.dataSource = dataSource;
	}
	
	/**
	 * Create a new label item.
	 * @param label the key of the new label
	 */
	public void createLabel(String label) {
		HashSet<String> set = new HashSet<String>();
		// Putting an existing key replaces its set but keeps its index, so re-creating a label
		// clears its items.
		labels.put(label, set);		
	}
	
	/**
	 * Return the number of labels declared in this definition set.
	 * @return the number of labels declared in this definition set
	 */
	public int getNumberOfLabels() {
		return labels.size();
	}
	
	/**
	 * Return the i-th label in this definition set.
	 * @param labelIndex
	 * @return the i-th label in this definition set
	 */
	public String getLabel(int labelIndex) {
		// The key at that position; an index outside 0 to size-1 throws.
		return labels.get(labelIndex);
	}
	
	/**
	 * Return the index of a label given its text in the declaration set.
	 * @param label
	 * @return the index of the label
	 */
	public int getIndexOfLabel(String label) {
		// -1 when the label is not declared.
		return labels.indexOf(label);
	}
	
	/**
	 * Return a reference to a single label of this labelling.
	 * @param labelIndex the index of the desired label among the declared ones
	 * @return a LabelReference object
	 */
	public LabelReference getLabelReference(int labelIndex) {
		return new LabelReference(labels.get(labelIndex), this);
	}
	
	/**
	 * Delete a label from this set. Any association to the label is removed as well.
	 * @param label the key of the label to be removed
	 */
	public void deleteLabel(String label) {
		// Labels after the removed one move down one index, so indices held elsewhere shift.
		labels.remove(label);
	}
	
	/**
	 * Associate a marker or microarray name <code>itemName</code> to the label <code>label</code>.
	 * In case the label is already applied to an item, no change occurs.
	 * @param label the label to be applied
	 * @param itemName the marker to which the label should be applied
	 * @throws An exception if the label is not declared in this definition set
	 */
	public boolean applyLabel(String label, String itemName) {
		// An undeclared label is reported by NullPointerException, not by returning false. Returns
		// true only when the item was not already labelled.
		HashSet<String> set = labels.get(label);
		if (set == null) {
			throw new NullPointerException("Label '"+label+"' not found.");
		}
		return set.add(itemName);
	}
	
	/**
	 * Check whether a label exists in this definition set.
	 * @param label the label key to be queried for existence
	 * @return true if and only if the label is declared in this definition set
	 */
	public boolean labelExists(String label) {
		// Every declared label maps to a non-null set, so null means undeclared.
		return labels.get(label) != null;
	}

	/**
	 * Remove a label from a specific item.
	 * If the item did not have the label, the operation has no effect.
	 * @param label the label to be removed
	 * @param itemName the item from which the label should be removed
	 * @throws An exception in case the label is not found in this definition set
	 * @return True if the label previously existed for this item and it was successfully removed.
	 */
	public boolean removeLabel(String label, String itemName) {
		HashSet set = labels.get(label);
		if (set == null) {
			throw new NullPointerException("Label '"+label+"' not found.");
		}
		return set.remove(itemName);
	}

	/**
	 * Checks whether a label is associated to an item.
	 * @param label the label to query for
	 * @param itemName the item to query for
	 * @return True if and only if the label is associated to the item
	 * @throws An exception if the label is not found in this definition set
	 */
	public boolean hasLabel(String label, String itemName) {
		HashSet set = labels.get(label);
		if (set == null) {
			throw new NullPointerException("Label '"+label+"' not found.");
		}
		return set.contains(itemName);
	}
	
	/**
	 * Return all the labels applied to an item identified by its name.
	 * The result is an array of Strings containing all the labels applied to the item,
	 * empty if there are none.
	 * @param itemName the item name to be queried
	 * @return all labels used to tag this item
	 */
	public String[] getLabels(String itemName) {
		// Walks labels in index order, so the result is ordered by label index.
		OrderedMapIterator<String, HashSet<String>> sets = labels.orderedMapIterator();
		ArrayList<String> results = new ArrayList<String>();
		while (sets.hasNext()) {
			
			// next() must come before getValue() and getKey().
			sets.next();
			HashSet<String> set = sets.getValue();
			if (set.contains(itemName)) {
				results.add(sets.getKey());
			}
		}
		return results.toArray(new String[0]);
	}
	
	/**
	 * Return all the items associated to a given label key in this definition set.
	 * The result is a Set of Strings each giving a valid itemName for which
	 * hasLabel() returns true.
	 * @param label the label key associated to
	 * @return all items associated to the corresponding label key.
	 */
	public Set<String> getItems(String label) {
		// Returns the stored set itself, so changes made through it change this labelling. Null
		// for an undeclared label.
		return labels.get(label);
	}
	
	@Override
	public boolean exportTabular(TabularOutput tabularOutput) throws Exception {
		// Nothing is written in this case. Labels with no items still produce a header row.
		if (labels.size() == 0) {
			// we do not (and cannot) export empty things
			return false;
		}
		HashSet<String> allItems = new HashSet<String>();
		for (HashSet<String> set: labels.values()) {
			allItems.addAll(set);
		}
		ArrayList<String> items = new ArrayList<String>(allItems);
		// Sorting gives a stable row order despite HashSet iteration order. Example: A={x,y},
		// B={y} gives header "",A,B; row x: X,""; row y: X,X.
		Collections.sort(items);
		tabularOutput.nextSheet(getName());

		// Empty corner cell above the item-name column.
		tabularOutput.writeHeader("");
		
		int m = labels.size();
		for (int i = 0; i < m; ++i) {
			String key = labels.get(i);
			tabularOutput.writeString(key);
		}
		tabularOutput.nextRow();
		for (int i = 0; i < items.size(); ++i) {
			String item = items.get(i);
			tabularOutput.writeHeader(item);
			for (int j = 0; j < m; ++j) {
				String label = labels.get(j);
				// Cannot throw here, because the label comes from this map's own keys.
				if (hasLabel(label, item)) {
					tabularOutput.writeString("X");
				} else {
					tabularOutput.writeString("");
				}
			} 
			tabularOutput.nextRow();
		}
		
		return true;
		
	}
	
}
