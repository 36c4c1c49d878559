package wb.api.parameters;

import java.util.ArrayList;
import java.util.List;

import wb.data.DataObject;

/**
 * The profile a plugin fills in setupPlugin: its parameters and the exports it produces.
 */
public class PluginProfile extends Parameters {

    private List<ExportDescriptor> exportDescriptors = new ArrayList<ExportDescriptor>();

    /**
     * Declare a (non-compound) export of the plugin.
     *
     * @param type Type of the exported data object.
     * @param description Description of the export.
     */
    public void addExportDescriptor(Class<? extends DataObject> type, String description) {
        exportDescriptors.add(ExportDescriptor.createExportDescriptor(type, description));
    }
}
