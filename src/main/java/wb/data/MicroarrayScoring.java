/*
 * Scoring tied to a microarray set through its identifier, with a default value.
 */
package wb.data;

public class MicroarrayScoring extends Scoring {
	
	protected MicroarrayScoring() {
		
	}

	public MicroarrayScoring(MicroarraySet microarraySet, String name, float defaultValue) {
		super(name, microarraySet.getIdentifier(), defaultValue);
	}
	
}
