package wb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import org.apache.commons.collections15.MapIterator;
import org.apache.commons.collections15.map.ListOrderedMap;

import wb.api.StreamExportTools;

/**
 * A {@link DataObject} which stores multiple {@link Annotation} objects including specific annotations.
 *
 */
@TypeDescriptor(name = "Marker Annotations", description = "Annotation data for the markers of a microarrayset.")
public class Annotations implements DataObject {
		
	public int getVersionNumber() {
		return 1;
	}
	
	/**
	 * Format: name, then dataSource, then for each annotation in insertion order a true flag, its
	 * key and its item map. A final false flag ends the list.
	 */
	public void writeToStream(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		out.writeUTF(dataSource);
		
		MapIterator<String, HashMap<String, String>> iterator = annotations.mapIterator();
		while(iterator.hasNext()) {
			out.writeBoolean(true);
			String key = iterator.next();
			out.writeUTF(key);
			HashMap<String, String> map = iterator.getValue();
			StreamExportTools.writeStringStringMap(map,out);
		}
		
		out.writeBoolean(false);
	}

	/**
	 * Entries are added to the existing map without clearing it first, so a key that is already
	 * present gets its item map replaced. Reading continues until a false flag.
	 */
	public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
		name = in.readUTF();
		dataSource = in.readUTF();
		
		boolean more = in.readBoolean();
		while(more) {
			String key = in.readUTF();
			HashMap<String, String> map = new HashMap<String, String>();
			// The map is registered before it is filled; the entry holds the same instance, so the
			// reads below populate it.
			annotations.put(key,map);
			StreamExportTools.readIntoStringStringMap(map,in);
			more = in.readBoolean();
		}
	}
	
	public static final String EMPTY_VALUE = "---";
	public static final String GENE_NAME = "Gene Symbol";
	/**
	 * Used by getAnnotationCompoundValue.
	 */
	private static final String COMPOUND_SEPARATOR = "///";
	
	private String name = "Unknown";
	private String dataSource = "Unknown";
	
	/**
	 * Insertion order drives index lookups and serialization order.
	 */
	private ListOrderedMap<String, HashMap<String, String>> annotations;
    
	public String getName() {
		return name;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getDataSource() {
		return dataSource;
	}

	/**
	 * Leaves name and dataSource as "Unknown".
	 */
	protected Annotations() {
		annotations = new ListOrderedMap<String, HashMap<String, String>>();
	}
	
	public Annotations(String name, String dataSource) {
		this.name = name;
		this.dataSource = dataSource;
		annotations = new ListOrderedMap<String, HashMap<String, String>>();
	}	

	/**
	 * Adds an annotation to the {@link Annotations} object with the specified name.
	 * @param annotationName The name of the annotation.
	 */
	public void addAnnotation(String annotationName) {
		// Adding a name that already exists replaces its map and discards its values.
		annotations.put(annotationName, new HashMap<String, String>());
	}
	
	/**
	 * Returns the number of different annotations stored in the {@link Annotations} object.
	 * @return The number of annotations.
	 */
	public int getNumberOfAnnotations() {
		return annotations.size();
	}
	
	/**
	 * Returns the name of the annotation at the specified index.
	 * @param index The index of the annotation name to retrieve.
	 * @return The name of the annotation.
	 */
	public String getAnnotation(int index) {
		// ListOrderedMap.get(int) returns the key at that index, so this returns the annotation
		// name. An index out of range throws.
		return annotations.get(index);
	}
	
	/**
	 * Removes the annotation, and all its component annotations, with the specified name.
	 * @param annotationName The name of the annotation to remove.
	 */
	public void removeAnnotation(String annotationName) {
		annotations.remove(annotationName);
	}
	
	/**
	 * Sets the value of the item in the specified annotation.
	 * @param annotationName The name of the annotation to set in.
	 * @param item The item to set.
	 * @param value The value to set on the item.
	 * @throws NullPointerException If the annotation is not found.
	 */
	public void setAnnotationValue(String annotationName, String item, String value) {
		HashMap<String, String> map = annotations.get(annotationName);
		if(map == null) throw new NullPointerException("Annotation not found: '"+annotationName+"'.");
		map.put(item, value);
	}
	
	/**
	 * Tests whether the {@link Annotation} set has an annotation with the specified name.
	 * @param annotationName The name of the annotation to test.
	 * @return True if the {@link Annotation} set has the annotation.
	 */
	public boolean hasAnnotation(String annotationName) {
		return annotations.containsKey(annotationName);
	}
	
	/**
	 * Returns the value of the item stored within the specified annotation.
	 * @param annotationName The name of the annotation to search within.
	 * @param item The item to return the value of.
	 * @return The value of the item.
	 * @throws NullPointerException If the annotation is not found.
	 */
	public String getAnnotationValue(String annotationName, String item) {
		HashMap<String, String> map = annotations.get(annotationName);
		if(map == null) {
			throw new NullPointerException("Annotation not found: '"+annotationName+"'.");
		}
		// Returns null if the item has no value.
		return map.get(item);
	}
	
	/**
	 * Returns the compound values of the item stored in the specified annotation.
	 * @param annotationName The name of the annotation to search within.
	 * @param item The item to return the compound values of.
	 * @return An array of the compound values.
	 * @throws NullPointerException If the annotation is not found.
	 */
	public String[] getAnnotationCompoundValue(String annotationName, String item) {
		HashMap<String, String> map = annotations.get(annotationName);
		if(map == null) {
			throw new NullPointerException("Annotation not found: '"+annotationName+"'.");
		}
		
		//check if a value exists
		String value = map.get(item);
		// A missing item gives null, not an empty array.
		if(value == null) {
			return null;
		}
		//otherwise split, trim and return the array of compound values
		String values[] = value.split(COMPOUND_SEPARATOR);
		// Example: "12 /// 34 " gives ["12", "34"]. A value with no separator gives a single
		// trimmed element.
		for(int i = 0; i < values.length; i++) {
			values[i] = values[i].trim();
		}
		return values;
	}
	
	/**
	 * Removes the value of the item from the specified annotation.
	 * @param annotationName The name of the annotation to remove from.
	 * @param item The item whose value is removed.
	 * @return The removed value.
	 * @throws NullPointerException If the annotation is not found.
	 */
	public String removeAnnotationValue(String annotationName, String item) {
		HashMap<String, String> map = annotations.get(annotationName);
		if(map == null) throw new NullPointerException("Annotation not found: '"+annotationName+"'.");
		return map.remove(item);
	}
	
	/**
	 * Returns a {@link Map} containing item/value mappings of the specified annotation.
	 * @param annotationName The name of the annotation to retrieve the map from.
	 * @return A {@link Map} containing the mappings of items/values in the annotation.
	 */
	public Map<String, String> getAnnotationValues(String annotationName) {
		// Returns the live inner map, or null for an unknown name. Unlike the other lookups, this
		// one does not throw.
		return annotations.get(annotationName);
	}

	/**
	 * Returns a reference to an annotation stored within the {@link Annotations} object.
	 * @param index The index of the annotation.
	 * @return The reference to the annotation.
	 */
	public AnnotationReference getAnnotationReference(int index) {
		// The reference is built from the annotation name at this index and points back to this
		// object.
		return new AnnotationReference(getAnnotation(index), this);
	}
}
