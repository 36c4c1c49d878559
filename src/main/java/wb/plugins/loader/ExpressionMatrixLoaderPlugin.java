package wb.plugins.loader;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.NonVisualPlugin;
import wb.api.parameters.FileParameter;
import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.Marker;
import wb.data.MarkerSet;
import wb.data.Microarray;
import wb.data.MicroarraySet;
import wb.util.TabDelimParser;

/**
 * Loads a microarray set from a tab-delimited expression file. The first row is the header: a first cell, which may be
 * empty, then the names of the arrays; each next row holds a marker name, then its value in each array. A blank or
 * non-numeric value is missing.
 */
@Metadata(name = "Expression Matrix Loader", categorization = Metadata.CATEGORY_FILE_LOADER, version = "1.0",
        author = "Workbench", wiki = "Expression Matrix Loader",
        description = "Loads a microarray set from a tab-delimited expression file, one marker a row and one array a column.")
public class ExpressionMatrixLoaderPlugin extends NonVisualPlugin {

    static Log log = LogFactory.getLog(ExpressionMatrixLoaderPlugin.class);

    public static final String PARAM_FILE = "Expression File";

    /**
     * Declare the file parameter and the exported microarray set.
     * @param pluginProfile the profile of this plugin.
     */
    public void setupPlugin(PluginProfile pluginProfile) {
        pluginProfile.addParameter(new FileParameter(PARAM_FILE, "The tab-delimited expression file to load.", true, null, null,
                new String[] {"exp", "txt", "tsv"}));
        pluginProfile.addExportDescriptor(MicroarraySet.class, "The loaded microarray set.");
    }

    /**
     * Load the file and export the microarray set, named after the file.
     * @param parameters the parameters of this plugin.
     * @param status the place to report the number of arrays and markers.
     */
    public void execute(Parameters parameters, ExecutionStatus status) throws Exception {
        File file = ((FileParameter) parameters.getParameter(PARAM_FILE)).getFile();
        TabDelimParser parser = new TabDelimParser();
        parser.parse(file.getPath());
        String[] header = null;
        MarkerSet markers = new MarkerSet();
        List<float[]> rows = new ArrayList<float[]>();
        for (Object result : parser.getResults()) {
            String[] fields = (String[]) result;
            if (header == null) {
                header = fields;
                continue;
            }
            if (fields.length == 0 || fields[0].trim().length() == 0) {
                continue;
            }
            float[] values = new float[header.length - 1];
            for (int i = 0; i < values.length; i++) {
                try {
                    values[i] = Float.parseFloat(fields[i + 1].trim());
                } catch (RuntimeException e) {
                    values[i] = Float.NaN;
                }
            }
            markers.addMarker(new Marker(fields[0].trim()));
            rows.add(values);
        }
        if (header == null) {
            throw new Exception("No header row in " + file.getName() + ".");
        }
        MicroarraySet set = new MicroarraySet(file.getName(), file.getName(), "Unknown", markers);
        for (int i = 1; i < header.length; i++) {
            float[] values = new float[rows.size()];
            for (int j = 0; j < values.length; j++) {
                values[j] = rows.get(j)[i - 1];
            }
            set.addMicroarray(new Microarray(header[i].trim(), values));
        }
        log.debug("Loaded " + set.size() + " arrays of " + markers.size() + " markers.");
        status.addLine("Loaded " + set.size() + " arrays of " + markers.size() + " markers.");
        export(set, set.getName());
    }
}
