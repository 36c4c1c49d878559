/*
 * Holds a named list of Term objects over a list of marker names together with an expression
 * string, serialized as name, marker names, terms, then expression. isEquivalentTo compares two
 * instances while ignoring the order of markers and terms.
 */
package wb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;

import wb.api.StreamExportTools;
import wb.plugins.synergy.Term;

public class LogicalTerms implements DataObject {
		
	private String name;
	private List<Term> terms = new ArrayList<Term>();
	private List<String> markerNames = new ArrayList<String>();
	private String expression; 
	
	/**
	 * Used before readFromStream; the lists come from the field initializers, so reading appends
	 * into empty lists.
	 */
	protected LogicalTerms() {
		name = "Unknown";
		expression = "Unknown";
	}
	
	/**
	 * The name is not set here and stays null until setName is called.
	 */
	public LogicalTerms(List<Term> terms, List<String> markerNames, String expression) {
		this.terms = terms;
		this.markerNames = markerNames;
		this.expression = expression;
	}
	
	public void setName(String name) {
		this.name = name;
	}
	
	public String getName() {
		return name;		
	}
	
	public List<String> getMarkerNames() {
		return markerNames;
	}
	
	public void setMarkerNames(List<String> markerNames) {
		this.markerNames = markerNames;
	}
	
	public int getVersionNumber() {
		return 1;
	}
	
	public List<Term> getTerms() {		
		return terms;
	}
	
	public void setTerms(List<Term> terms) {
		this.terms = terms;
	}
	
	public String getExpression() {
		return expression;
	}
	
	public void writeToStream(DataOutputStream out) throws IOException {
		out.writeUTF(name);
		StreamExportTools.writeStringCollection(markerNames, out);
		StreamExportTools.writeCollection(terms, out);
		out.writeUTF(expression);
	}
	
	/**
	 * Must read fields in the same order writeToStream wrote them; marker names and terms are
	 * appended to the lists already held.
	 */
	public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
		name = in.readUTF();
		StreamExportTools.readIntoStringCollection(markerNames, in);
		StreamExportTools.readIntoCollection(Term.class, terms, in);
		expression = in.readUTF();		
	}
	
	/**
	 * Marker names compare as sets, so [a, b] matches [b, a, a]. Then the term counts must match,
	 * and each of the other's terms must have some own term with equal getVarVals arrays,
	 * regardless of position.
	 */
	public boolean isEquivalentTo(LogicalTerms other) {
		HashSet<String> markers = new HashSet<String>(markerNames);
		HashSet<String> otherMarkers = new HashSet<String>(other.getMarkerNames());
		if (!markers.equals(otherMarkers)) {
			return false;
		}
		List<Term> otherTerms = other.getTerms();
		if (otherTerms.size() != terms.size()) {
			return false;
		}
		for (Term term: otherTerms) {
			boolean found = false;
			for (Term ownTerm: terms) {
				if (Arrays.equals(term.getVarVals(), ownTerm.getVarVals())) {
					found = true;
				}
			}
			if (!found) {
				return false;
			}
		}
		return true;
	}
}
