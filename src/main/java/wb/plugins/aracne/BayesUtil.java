/*
 * Converts microarray data into a Table with one attribute per marker and one tuple per
 * microarray, each tuple holding that array's values in array order. The two overloads differ only
 * in which microarrays become rows: all arrays in the set, or a supplied list. In both, the
 * columns come from the set's markers.
 */
package wb.plugins.aracne;

import edu.ksu.cis.kdd.data.Attribute;
import edu.ksu.cis.kdd.data.Table;
import edu.ksu.cis.kdd.data.Tuple;

import java.util.List;

import wb.data.Marker;
import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;

public class BayesUtil {
	
	public Table convertToTable(MicroarraySet mArraySet){
		Table data = new Table(false);
		
		// A null set returns an empty table instead of failing.
		if (mArraySet != null){
			MarkerSet markerInfos = mArraySet.getMarkers();		
			// Table attributes are based on markers
			for (int i = 0; i < markerInfos.size(); i++) {

				Marker m = markerInfos.getMarker(i);
				Attribute attr = new Attribute(m.getName());
				data.addAttribute(attr);
			}

			// Now add in each tuple (samples from microarray data)
			for (int i = 0; i < mArraySet.size(); i++) {
				Microarray ma = mArraySet.getMicroarray(i);
				Tuple tup = new Tuple();
				float[] markerValues = ma.getValues();

				// Values are matched to attributes by position only, so value i falls under the
				// attribute of the i-th marker.
				for (int mvCtr = 0; mvCtr < markerValues.length; mvCtr++) {
					tup.addValue(new Double(markerValues[mvCtr]));
				}
				data.addTuple(tup);
			}
		} // end if
		
		return data;
	}
	
	public Table convertToTable(MicroarraySet mArraySet, List<Microarray> mArrays){
		Table data = new Table(false);
		
		// If either the set or the list is null, an empty table is returned.
		if (mArraySet != null && mArrays != null){
			MarkerSet markerInfos = mArraySet.getMarkers();		
			// Table attributes are based on markers
			for (int i = 0; i < markerInfos.size(); i++) {

				Marker m = markerInfos.getMarker(i);
				Attribute attr = new Attribute(m.getName());
				data.addAttribute(attr);
			}

			// Now add in each tuple (samples from microarray data)
			for (Microarray ma : mArrays){
				Tuple tup = new Tuple();
				float[] markerValues = ma.getValues();

				for (int mvCtr = 0; mvCtr < markerValues.length; mvCtr++) {
					tup.addValue(new Double(markerValues[mvCtr]));
				}
				data.addTuple(tup);
			}
		} // end if
		
		return data;
	}
}
