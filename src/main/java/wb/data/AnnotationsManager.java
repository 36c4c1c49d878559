package wb.data;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Array;
import java.util.HashMap;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.apache.commons.lang.StringUtils;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * Holds the built-in {@link Annotation} record of each marker, as loaded from chip annotation files.
 */
public class AnnotationsManager {

    static Log log = LogFactory.getLog(AnnotationsManager.class);

    /**
     * The annotation fields, by the names that users see and that annotation files use as column headers.
     */
    public static final String[] FIELDS = {Annotations.GENE_NAME, "Description", "Function", "Chromosome",
            "Chromosome Location", "Genbank ID", "Locus Link ID", "Cytoband", "Unigene ID", "PubMed ID",
            "Gene Ontology ID", "KEGG Pathway"};

    private static final String COMPOUND_SEPARATOR = "///";

    /**
     * The single instance returned by getManager; loads replace its contents in place.
     */
    private static AnnotationsManager manager = new AnnotationsManager();

    private Map<String, Annotation> annotations = new HashMap<String, Annotation>();
    private String chipType = "";

    /**
     * Return the annotations manager of the application.
     * @return the annotations manager
     */
    public static AnnotationsManager getManager() {
        return manager;
    }

    /**
     * Load the annotations of a chip type from a tab-delimited table, plain or as the first entry of a .zip file.
     * The first cell of the header row names the probe column, the others name annotation fields ({@link #FIELDS});
     * compound values are separated by "///"; empty values and "---" are left out. The annotations of another chip
     * type are replaced, those of the same chip type added to.
     * @param chipType the chip type of the annotated markers
     * @param file the annotation file
     * @throws IOException if the file cannot be read
     */
    public void loadAnnotationsFromFile(String chipType, File file) throws IOException {
        // For a .zip file, only the first entry is read. Closing the zip or reader also closes
        // this file stream.
        InputStream stream = new FileInputStream(file);
        if (file.getName().toLowerCase().endsWith(".zip")) {
            ZipInputStream zip = new ZipInputStream(stream);
            // An archive with no entries is an error rather than an empty load.
            if (zip.getNextEntry() == null) {
                zip.close();
                throw new IOException("No entry in " + file);
            }
            stream = zip;
        }
        BufferedReader in = new BufferedReader(new InputStreamReader(stream, "UTF-8"));
        try {
            String line = in.readLine();
            // An empty file changes neither the annotations nor the chip type.
            if (line == null) {
                return;
            }
            // Header cell 0 names the probe column. Only headers from index 1 are matched against
            // FIELDS, exactly and case-sensitively after trimming.
            String[] headers = line.split("\t");
            // For the same chip type, rows go straight into the current map, so rows read before a
            // read failure stay added. For another chip type, the new map replaces the old one
            // only after the whole file is read.
            Map<String, Annotation> loaded = chipType.equals(this.chipType) ? annotations : new HashMap<String, Annotation>();
            while ((line = in.readLine()) != null) {
                // String.split drops trailing empty cells, so a row may be shorter than the
                // header. The loop bound below copes with that.
                String[] cells = line.split("\t");
                // A marker that repeats keeps one Annotation. A later row overwrites the fields it
                // sets and leaves the others.
                Annotation annotation = loaded.get(cells[0].trim());
                if (annotation == null) {
                    annotation = new Annotation();
                    loaded.put(cells[0].trim(), annotation);
                }
                // Cells beyond the last header are ignored.
                for (int i = 1; i < cells.length && i < headers.length; i++) {
                    String value = cells[i].trim();
                    if (value.length() > 0 && !value.equals(Annotations.EMPTY_VALUE)) {
                        // Example: "1234 /// 5678" becomes {"1234", "5678"} once each part is
                        // trimmed.
                        setField(annotation, headers[i].trim(), StringUtils.stripAll(value.split(COMPOUND_SEPARATOR)));
                    }
                }
            }
            annotations = loaded;
            this.chipType = chipType;
            log.debug(annotations.size() + " markers annotated.");
        } finally {
            in.close();
        }
    }

    /**
     * Header names not in FIELDS are ignored. Single-valued fields take the first compound part
     * only. A part that is not a number leaves the whole field unchanged, because parsing happens
     * before the setter is called.
     */
    private static void setField(Annotation a, String field, String[] values) {
        try {
            if (field.equals(FIELDS[0])) a.setGeneSymbol(values[0]);
            else if (field.equals(FIELDS[1])) a.setDescription(values[0]);
            else if (field.equals(FIELDS[2])) a.setFunction(values[0]);
            else if (field.equals(FIELDS[3])) a.setChromosome(values[0]);
            else if (field.equals(FIELDS[4])) a.setChromosomeLocations(parseLongs(values));
            else if (field.equals(FIELDS[5])) a.setGenbankID(values[0]);
            else if (field.equals(FIELDS[6])) a.setLocusLinkID(Long.parseLong(values[0]));
            else if (field.equals(FIELDS[7])) a.setCytoband(values[0]);
            else if (field.equals(FIELDS[8])) a.setUnigeneIDs(values);
            else if (field.equals(FIELDS[9])) a.setPubMedIDs(parseLongs(values));
            else if (field.equals(FIELDS[10])) {
                int[] ids = new int[values.length];
                for (int i = 0; i < ids.length; i++) ids[i] = Integer.parseInt(values[i]);
                a.setGeneOntologyIDs(ids);
            }
            else if (field.equals(FIELDS[11])) a.setKeggPathways(values);
        } catch (NumberFormatException e) {
            // Bad numbers are only logged at debug level; loading goes on with the next cell.
            log.debug("Not a number in " + field + ": " + e.getMessage());
        }
    }

    /**
     * Throws NumberFormatException at the first non-number; setField catches it.
     */
    private static long[] parseLongs(String[] values) {
        long[] result = new long[values.length];
        for (int i = 0; i < result.length; i++) result[i] = Long.parseLong(values[i]);
        return result;
    }

    /**
     * The index must follow the order of FIELDS, as setField does. Any index from 11 up returns
     * the KEGG pathways.
     */
    private static Object getField(Annotation a, int field) {
        switch (field) {
            case 0: return a.getGeneSymbol();
            case 1: return a.getDescription();
            case 2: return a.getFunction();
            case 3: return a.getChromosome();
            case 4: return a.getChromosomeLocations();
            case 5: return a.getGenbankID();
            case 6: return a.getLocusLinkID();
            case 7: return a.getCytoband();
            case 8: return a.getUnigeneIDs();
            case 9: return a.getPubMedIDs();
            case 10: return a.getGeneOntologyIDs();
            default: return a.getKeggPathways();
        }
    }

    /**
     * Build an {@link Annotations} object holding every field of every loaded marker annotation,
     * compound values joined by " /// ".
     * @return the built-in annotations
     */
    public Annotations getAllAnnotations() {
        // Before any load, the chip type is "" and the result has headers but no values.
        Annotations all = new Annotations("Built-in Annotations", chipType);
        for (int f = 0; f < FIELDS.length; f++) {
            all.addAnnotation(FIELDS[f]);
            for (Map.Entry<String, Annotation> entry : annotations.entrySet()) {
                Object value = getField(entry.getValue(), f);
                // Array reflection is needed because long[] and int[] cannot be cast to Object[].
                // Example: {1, 2} becomes "1 /// 2".
                if (value != null && value.getClass().isArray()) {
                    StringBuilder joined = new StringBuilder();
                    for (int i = 0; i < Array.getLength(value); i++) {
                        joined.append(i > 0 ? " " + COMPOUND_SEPARATOR + " " : "").append(Array.get(value, i));
                    }
                    value = joined;
                }
                // Fields a marker lacks are left unset rather than stored as text.
                if (value != null) {
                    all.setAnnotationValue(FIELDS[f], entry.getKey(), value.toString());
                }
            }
        }
        return all;
    }

    /**
     * An unknown marker gets a fresh, unstored Annotation, so the getters below never call through
     * null.
     */
    private Annotation get(String marker) {
        Annotation annotation = annotations.get(marker);
        return annotation == null ? new Annotation() : annotation;
    }

    /**
     * Return the gene symbol of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public String getGeneSymbol(String marker) {
        return get(marker).getGeneSymbol();
    }

    /**
     * Return the description of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public String getDescription(String marker) {
        return get(marker).getDescription();
    }

    /**
     * Return the chromosome of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public String getChromosome(String marker) {
        return get(marker).getChromosome();
    }

    /**
     * Return the cytoband of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public String getCytoband(String marker) {
        return get(marker).getCytoband();
    }

    /**
     * Return the first chromosome location of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public Long getFirstChromosomeLocation(String marker) {
        return get(marker).getFirstChromosomeLocation();
    }

    /**
     * Return the chromosome locations of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public long[] getChromosomeLocations(String marker) {
        return get(marker).getChromosomeLocations();
    }

    /**
     * Return the genbank ID of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public String getGenbankID(String marker) {
        return get(marker).getGenbankID();
    }

    /**
     * Return the locus link ID of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public Long getLocusLinkID(String marker) {
        return get(marker).getLocusLinkID();
    }

    /**
     * Return the first unigene ID of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public String getFirstUnigeneID(String marker) {
        return get(marker).getFirstUnigeneID();
    }

    /**
     * Return the unigene IDs of a marker.
     * @param marker the marker name
     * @return the value, or null if the marker has none
     */
    public String[] getUnigeneIDs(String marker) {
        return get(marker).getUnigeneIDs();
    }
}
