package wb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import wb.api.StreamExportable;

/**
 * A marker in a microarray is a named point in the expression pattern.
 */
public class Marker implements NamedObject, StreamExportable {
	
	private String name;
	
	@Override
	public int getVersionNumber() {
		return 1;
	}

	@Override
	public void writeToStream(DataOutputStream out) throws IOException {
		out.writeUTF(name);
	}

	@Override
	public void readFromStream(DataInputStream in, int versionNumber)
			throws IOException {
		name = in.readUTF();
	}
	
	/**
	 * Placeholder name, replaced by readFromStream.
	 */
	protected Marker() {
		name = "Unknown";
	}
	
	/**
	 * Creates a new marker.
	 * @param name the name of the marker
	 */
	public Marker(String name) {
		this.name = name;
	}
	
	/**
	 * Creates a copy of this marker.
	 * @return a copy of this marker
	 */
	public Marker makeCopy() {
		return new Marker(name);
	}

	/**
	 * Return the name of this marker.
	 * @return the name of this marker
	 */
	public String getName() {
		return name;
	}
	
	/**
	 * Return a hash code for the marker.
	 * @return a hash code for the marker
	 */
	public int hashCode() {
		// Consistent with equals. A null name makes hashCode and equals throw.
		return name.hashCode();
	}
	
	/**
	 * Override: it matches the other marker if and only if it has the same name.
	 * @param obj the object to compare to
	 * @return true if and only if the object is a marker and has the same name
	 */
	public boolean equals(Object obj) {
		if (obj instanceof Marker) {
			return name.equals(((Marker) obj).name);
		}
		return false;
	}
	
	/**
	 * Override: returns the name of the marker.
	 * @return the name of this marker
	 */
	public String toString() {
		return name;
	}
	
	public String getGeneAndProbeIdString() {
		String geneSymbol = AnnotationsManager.getManager().getGeneSymbol(name);
		// Falls back to the bare name; otherwise symbol "G1" and name "p1" give "G1 (p1)".
		if (geneSymbol == null) return name;
		return geneSymbol+" ("+name+")";
	}
	
	public String getGeneSymbol() {
		String geneSymbol = AnnotationsManager.getManager().getGeneSymbol(name);
		if (geneSymbol == null) return name;
		return geneSymbol;
	}
	
	public String getDescription() {
		String description = AnnotationsManager.getManager().getDescription(name);
		// Empty string instead of null.
		if (description == null) return "";
		return description;
	}
	
	/**
	 * Unlike the methods above, these return the manager's result unchanged, including null.
	 */
	public String getChromosome() {
		return AnnotationsManager.getManager().getChromosome(name);
	}
	
	public String getCytoband() {
		return AnnotationsManager.getManager().getCytoband(name);
	}
	
	public Long getChromosomeLocation() {
		return AnnotationsManager.getManager().getFirstChromosomeLocation(name);
	}
	
	public long[] getAllChromosomeLocations() {
		return AnnotationsManager.getManager().getChromosomeLocations(name);
	}
	
	public String getGenbankID() {
		return AnnotationsManager.getManager().getGenbankID(name);
	}
	
	public Long getLocusLinkID() {
		return AnnotationsManager.getManager().getLocusLinkID(name);
	}
	
	public String getUnigeneID() {
		return AnnotationsManager.getManager().getFirstUnigeneID(name);
	}
	
	public String[] getAllUnigeneIDs() {
		return AnnotationsManager.getManager().getUnigeneIDs(name);
	}

}
