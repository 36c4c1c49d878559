/*
 * Scoring tied to a microarray set through its identifier, with a default value used for markers.
 */
package wb.data;

@TypeDescriptor(name="Marker Scoring", description="An association of a numeric value to each marker of a microarray set.")
public class MarkerScoring extends Scoring {
	
	protected MarkerScoring() {
		
	}

	public MarkerScoring(MicroarraySet microarraySet, String name, float defaultValue) {	
		super(name, microarraySet.getIdentifier(), defaultValue);
	}
	
}
