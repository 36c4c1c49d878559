/*
 * Keeps markers in insertion order in a name-keyed map, plus a separate name-to-position index for
 * direct position lookups. Every operation that removes or reorders markers swaps in a fresh index
 * and rebuilds it with buildIndices. Only the map is serialized, so readFromStream rebuilds the
 * index after loading.
 */
package wb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.apache.commons.collections15.MapIterator;
import org.apache.commons.collections15.OrderedMapIterator;
import org.apache.commons.collections15.map.ListOrderedMap;

import wb.api.StreamExportTools;
import wb.api.StreamExportable;

public class MarkerSet implements ListOfNamed, StreamExportable, Iterable<Marker> {

	/**
	 * Ordered map from marker name to marker; its order defines each marker's position.
	 */
	private ListOrderedMap<String, Marker> markers;
	/**
	 * Name to position in markers, kept in step with that order.
	 */
	private HashMap<String, Integer> indices;
	
	@Override
	public int getVersionNumber() {
		return 1;
	}

	@Override
	public void writeToStream(DataOutputStream out) throws IOException {
		StreamExportTools.writeStringMap(markers, out);
	}

	@Override
	public void readFromStream(DataInputStream in, int versionNumber)
			throws IOException {
		StreamExportTools.readIntoStringMap(Marker.class, markers, in);
		buildIndices();
	}
	
	/**
	 * Puts each marker's current position into the existing index map; callers that remove markers
	 * first replace it with an empty map so removed names do not linger.
	 */
	private void buildIndices() {
		OrderedMapIterator<String, Marker> markerIterator = markers.orderedMapIterator();
		int index = 0;
		while (markerIterator.hasNext()) {
			markerIterator.next();
			Marker marker = markerIterator.getValue();
			indices.put(marker.getName(), index);
			++index;
		}
	}
	
	/**
	 * Creates a copy of this marker set.
	 * @return a copy of this marker set
	 */
	public MarkerSet makeCopy() {
		MarkerSet copy = new MarkerSet();
		OrderedMapIterator<String, Marker> markerIterator = markers.orderedMapIterator();
		while (markerIterator.hasNext()) {
			markerIterator.next();
			Marker marker = markerIterator.getValue();
			copy.addMarker(marker.makeCopy());
		}
		copy.buildIndices();
		return copy;
	}

	public MarkerSet() {
		markers = new ListOrderedMap<String, Marker>();
		indices = new HashMap<String, Integer>();
	}
	
	public int size() {
		return markers.size();
	}
	
	public void addMarker(Marker marker) {
		int index = markers.size();
		markers.put(marker.getName(), marker);
		indices.put(marker.getName(), index);
	}
	
	public Marker getMarker(String markerName) {
		return markers.get(markerName);
	}
	
	public Marker getMarker(int position) {
		return markers.getValue(position);
	}
	
	public int getMarkerPosition(Marker marker) {
		return getMarkerPositionByName(marker.getName());
	}
	
	/**
	 * Returns -1 when the name is not in the set.
	 */
	public int getMarkerPositionByName(String markerName) {
		Integer index = indices.get(markerName);
		if (index == null) return -1;
		return index;
	}
	
	public void removeMarker(int position) {
		markers.remove(position);
		indices = new HashMap<String, Integer>();
		buildIndices();		
	}
	
	/**
	 * Expects positions in ascending order and walks the markers once, keeping each one that lies
	 * before the next pending position. Example: markers [a, b, c, d] with positions [1, 3] keep
	 * a, skip b, keep c and skip d, giving [a, c].
	 */
	public void removeMarkers(int[] positions) {
		ListOrderedMap<String, Marker> newMarkers = new ListOrderedMap<String, Marker>();
		int posIndex = 0;
		for (int i = 0; i < markers.size(); ++i) {
			if (posIndex == positions.length) {
				newMarkers.put(markers.get(i), markers.get(markers.get(i)));
				continue;
			}
			int pos = positions[posIndex];
			if (i < pos) {
				newMarkers.put(markers.get(i), markers.get(markers.get(i)));
			} else {
				++posIndex;
			}
		}
		markers = newMarkers;
		indices = new HashMap<String, Integer>();
		buildIndices();
	}
	
	/**
	 * newIndices[i] is the old position of the marker placed at i, and markers not listed are
	 * dropped. Example: [2, 0] on [a, b, c] gives [c, a].
	 */
	public void reindexMarkers(int[] newIndices) {
		ListOrderedMap<String, Marker> newMarkers = new ListOrderedMap<String, Marker>();
		for (int i = 0; i < newIndices.length; ++i) {
			Marker marker = markers.getValue(newIndices[i]);
			newMarkers.put(marker.getName(), marker);
		}
		markers = newMarkers;
		indices = new HashMap<String, Integer>();
		buildIndices();
	}
	
	public List<String> getAllMarkerNames() {
		return markers.asList();
	}

	@Override
	public String getItemName(int index) {		
		return getMarker(index).getName();
	}

	@Override
	public Iterator<Marker> iterator() {
		// Walks the keys in order and looks up each marker; remove is unsupported.
		final MapIterator<String, Marker> iterator = markers.mapIterator();
		return new Iterator<Marker>() {

			@Override
			public boolean hasNext() {
				return iterator.hasNext();
			}

			@Override
			public Marker next() {
				return markers.get(iterator.next());
			}

			@Override
			public void remove() {				
				throw new UnsupportedOperationException("Cannot remove from this iterator.");
			}
			
		};
	}

}
