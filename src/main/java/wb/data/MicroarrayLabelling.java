package wb.data;

/**
 * Labelling attached to a microarray set.
 */
public class MicroarrayLabelling extends Labelling {
	
	protected MicroarrayLabelling() {
		
	}
	
	/**
	 * The labelling refers to the set only through its identifier.
	 */
	public MicroarrayLabelling(String name, MicroarraySet microarraySet) {
		super(name, microarraySet.getIdentifier());
	}

}
