package wb.data;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.commons.lang.builder.ReflectionToStringBuilder;

import wb.api.StreamExportTools;
import wb.api.StreamExportable;

/**
 * Represents an collection of annotation data for a single marker.  {@link Annotation} objects store multiple types of annotation
 * each of which is stored in a field
 *
 */
public class Annotation implements StreamExportable {
    
	/**
	 * readFromStream does not check the version number.
	 */
	public int getVersionNumber() {
        return 1;
    }
	
    /**
     * The field order and the presence flags form the stream format and must match readFromStream
     * exactly. Nullable strings and Longs go through StreamExportTools. Each array is preceded by
     * a boolean saying whether it is present.
     */
    public void writeToStream(DataOutputStream out) throws IOException {
        StreamExportTools.writeStringNullable(geneSymbol,out);
        StreamExportTools.writeStringNullable(description,out);
        StreamExportTools.writeStringNullable(function,out);
        StreamExportTools.writeStringNullable(chromosome,out);
        //if the array is null then write false otherwise write true
		if(chromosomeLocations==null) out.writeBoolean(false);
		else {
			out.writeBoolean(true);
			StreamExportTools.writeLongArray(chromosomeLocations,out);
		}
		StreamExportTools.writeStringNullable(genbankID,out);
        // locusLinkID is a Long, so it uses the nullable writer.
        StreamExportTools.writeLongNullable(locusLinkID,out);
        StreamExportTools.writeStringNullable(cytoband,out);
        if(unigeneIDs==null) out.writeBoolean(false);
		else {
			out.writeBoolean(true);
			StreamExportTools.writeStringArray(unigeneIDs,out);
		}
		if(pubMedIDs==null) out.writeBoolean(false);
		else {
			out.writeBoolean(true);
			StreamExportTools.writeLongArray(pubMedIDs,out);
		}
		if(geneOntologyIDs==null) out.writeBoolean(false);
		else {
			out.writeBoolean(true);
			StreamExportTools.writeIntArray(geneOntologyIDs,out);
		}
		if(keggPathways==null) out.writeBoolean(false);
		else {
			out.writeBoolean(true);
			StreamExportTools.writeStringArray(keggPathways,out);
		}
    }
    
    /**
     * Reads in exactly the order writeToStream writes. When an array's flag is false, the field is
     * not assigned and keeps its current value.
     */
    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
		geneSymbol = StreamExportTools.readStringNullable(in);
		description = StreamExportTools.readStringNullable(in);
		function = StreamExportTools.readStringNullable(in);
		chromosome = StreamExportTools.readStringNullable(in);
		//if the array exists then read it in, otherwise go on
		if(in.readBoolean()) chromosomeLocations = StreamExportTools.readLongArray(in);
		genbankID = StreamExportTools.readStringNullable(in);
		locusLinkID = StreamExportTools.readLongNullable(in);
		cytoband = StreamExportTools.readStringNullable(in);
		// The same presence-flag rule applies to the remaining arrays.
		if(in.readBoolean()) unigeneIDs = StreamExportTools.readStringArray(in);
		if(in.readBoolean()) pubMedIDs = StreamExportTools.readLongArray(in);
		if(in.readBoolean()) geneOntologyIDs = StreamExportTools.readIntArray(in);
		if(in.readBoolean()) keggPathways = StreamExportTools.readStringArray(in);
	}
    
    private String geneSymbol;
    private String description;
    private String function;
    private String chromosome;
    private long[] chromosomeLocations; //array of longs because there can be more than one
    private String genbankID;
    /**
     * Boxed so that a missing ID can be null.
     */
    private Long locusLinkID;
    private String cytoband;
    private String[] unigeneIDs;
    private long[] pubMedIDs; //array of longs because there can be more than one
    private int[] geneOntologyIDs; //array of integers because there can be more than one
    private String[] keggPathways; //array of strings because there can be more than one
    
    /**
     * Returns the gene symbol of the {@link Annotation}.
     * @return  The gene symbol.
     */
    public String getGeneSymbol() {
        return geneSymbol;
    }

    /**
     * Sets the gene symbol of the {@link Annotation}
     * @param geneSymbol The gene symbol.
     */
    public void setGeneSymbol(String geneSymbol) {
        this.geneSymbol = geneSymbol;
    }

    /**
     * Returns the description of the {@link Annotation}.
     * @return  The description.
     */
    public String getDescription() {
        return description;
    }

    /**
     * Sets the description of the {@link Annotation}.
     * @param description The description.
     */
    public void setDescription(String description) {
        this.description = description;
    }

    /**
     * Returns the function of the {@link Annotation}.
     * @return The function.
     */
    public String getFunction() {
        return function;
    }

    /**
     * Sets the function of the {@link Annotation}.
     * @param function The function.
     */
    public void setFunction(String function) {
        this.function = function;
    }

    /**
     * Returns the chromosome of the {@link Annotation}.
     * @return The chromosome.
     */
    public String getChromosome() {
        return chromosome;
    }

    /**
     * Sets the chromosome of the {@link Annotation}.
     * @param chromosome The chromosome.
     */
    public void setChromosome(String chromosome) {
        this.chromosome = chromosome;
    }

    /**
     * Returns an array of chromosome locations of the {@link Annotation}.
     * @return The chromosome locations.
     */
    public long[] getChromosomeLocations() {
        // Returns the stored array itself, so changes made by the caller affect this annotation.
        return chromosomeLocations;
    }

    /**
     * Returns the first chromosome location of the {@link Annotation}.
     * @return The first chromosome location.
     */
    public Long getFirstChromosomeLocation() {
		// Returns null both when the array is null and when it is empty.
		if(chromosomeLocations==null||chromosomeLocations.length==0) return null;
		else return chromosomeLocations[0];
	}
    
    /**
     * Sets the chromosome locations of the {@link Annotation}.
     * @param chromosomeLocations The chromosome locations.
     */
    public void setChromosomeLocations(long[] chromosomeLocations) {
        // Stores the given array reference as is.
        this.chromosomeLocations = chromosomeLocations;
    }

    /**
     * Returns the Genbank ID of the {@link Annotation}.
     * @return The Genbank ID.
     */
    public String getGenbankID() {
        return genbankID;
    }

    /**
     * Sets the Genbank ID of the {@link Annotation}.
     * @param genbankID The Genbank ID.
     */
    public void setGenbankID(String genbankID) {
        this.genbankID = genbankID;
    }

    /**
     * Returns the Locus Link ID of the {@link Annotation}.
     * @return The Locus Link ID.
     */
    public Long getLocusLinkID() {
        return locusLinkID;
    }

    /**
     * Sets the Locus Link ID of the {@link Annotation}.
     * @param locusLinkID The Locus Link ID.
     */
    public void setLocusLinkID(Long locusLinkID) {
        this.locusLinkID = locusLinkID;
    }

    /**
     * Returns the cytoband of the {@link Annotation}.
     * @return The cytoband.
     */
    public String getCytoband() {
        return cytoband;
    }

    /**
     * Sets the cytoband of the {@link Annotation}.
     * @param cytoband The cytoband.
     */
    public void setCytoband(String cytoband) {
        this.cytoband = cytoband;
    }

    /**
     * Returns an array unigene IDs of the {@link Annotation}.
     * @return An array unigene IDs.
     */
    public String[] getUnigeneIDs() {
        return unigeneIDs;
    }

    /**
     * Sets the unigene IDs of the {@link Annotation}.
     * @param unigeneIDs The unigene IDs.
     */
    public void setUnigeneIDs(String[] unigeneIDs) {
        this.unigeneIDs = unigeneIDs;
    }

    /**
     * Returns the first unigene ID of the {@link Annotation}.
     * @return The first unigene ID.
     */
    public String getFirstUnigeneID() {
    	// Returns null for a null or empty array, as the other getFirst methods do.
    	if(unigeneIDs==null||unigeneIDs.length==0) return null;
    	else return unigeneIDs[0];
    }
    
    /**
     * Returns an array Pubmed IDs of the {@link Annotation}.
     * @return An array Pubmed IDs.
     */
    public long[] getPubMedIDs() {
        return pubMedIDs;
    }
    
    /**
     * Returns the first PubMed ID of the {@link Annotation}.
     * @return The first PubMed ID.
     */
    public Long getFirstPubMedID() {
    	if(pubMedIDs==null||pubMedIDs.length==0) return null;
    	else return pubMedIDs[0];
    }
    
    /**
     * Sets the PubMed IDs of the {@link Annotation}.
     * @param pubMedIDs The PubMed IDs.
     */
    public void setPubMedIDs(long[] pubMedIDs) {
        this.pubMedIDs = pubMedIDs;
    }

    /**
     * Returns an array of GeneOntology IDs of the {@link Annotation}.
     * @return An array of GeneOntology IDs.
     */
	public int[] getGeneOntologyIDs() {
		return geneOntologyIDs;
	}
    
	/**
     * Returns the first GeneOntology ID of the {@link Annotation}.
     * @return The first GeneOntology ID.
     */
    public Integer getFirstGeneOntologyID() {
    	if(geneOntologyIDs==null||geneOntologyIDs.length==0) return null;
    	else return geneOntologyIDs[0];
    }
    
    /**
     * Sets the GeneOntology IDs of the {@link Annotation}.
     * @param geneOntologyIDs The array of GeneOntology IDs.
     */
	public void setGeneOntologyIDs(int[] geneOntologyIDs) {
		this.geneOntologyIDs = geneOntologyIDs;
	}
    
	/**
	 * Returns an array of KEGG pathways of the {@link Annotation}.
	 * @return An array of KEGG pathways.
	 */
	public String[] getKeggPathways() {
		return keggPathways;
	}

	/**
	 * Returns the first KEGG pathway of the {@link Annotation}.
	 * @return The first KEGG pathway.
	 */
    public String getFirstKeggPathway() {
    	if(keggPathways==null||keggPathways.length==0) return null;
    	else return keggPathways[0];
    }
    
    /**
	 * Sets the KEGG pathways of the {@link Annotation}.
	 * @param keggPathways The array of KEGG pathways.
	 */
	public void setKeggPathways(String[] keggPathways) {
		this.keggPathways = keggPathways;
	}

	/**
	 * @see java.lang.Object#toString()
	 */
	@Override
	public String toString() {
        // The output lists every field by reflection, including the arrays.
        return new ReflectionToStringBuilder(this).toString();
    }
}
