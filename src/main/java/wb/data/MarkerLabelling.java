/*
 * A Labelling whose data source is the given microarray set's identifier.
 */
package wb.data;

public class MarkerLabelling extends Labelling {
	
	protected MarkerLabelling() {

	}
	
	public MarkerLabelling(String name, MicroarraySet microarraySet) {
		super(name, microarraySet.getIdentifier());
	}

}
