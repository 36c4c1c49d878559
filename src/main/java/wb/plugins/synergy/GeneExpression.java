/*
 * Named rule over markers that tests one array's values and reports entropy and probability.
 */
package wb.plugins.synergy;

import wb.data.MarkerSet;
import wb.data.NamedObject;

public interface GeneExpression extends NamedObject {

	public String[] getMarkers();
	
	public boolean evaluate(MarkerSet markerSet, float[] arrayValues);
	
	double getEntropy();
	
	double getProbability();
}
