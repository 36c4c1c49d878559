package wb.test.engine;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JList;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import wb.api.parameters.ImportParameter;
import wb.api.parameters.Parameter;
import wb.api.parameters.ParameterValidationException;
import wb.engine.Entry;
import wb.engine.EntryRegistry;
import wb.engine.Export;
import wb.engine.Workbook;
import wb.engine.gui.ParamDialog;
import wb.engine.gui.parameters.ParamComponent;
import wb.engine.gui.parameters.TextParamComponent;
import wb.plugins.aracne.GraphLoaderPlugin;
import wb.plugins.aracne.GraphViewPlugin;
import wb.plugins.aracne.WeightedGraph;
import wb.test.BaseTestCase;
import wb.test.util.TestUtils;
import wb.util.SearchableListModel;
import wb.util.SearchableListPanel;

/**
 * Tests entries, their exports and imports, and saving and opening a workbook.
 */
public class WorkbookTest extends BaseTestCase {

    private Entry loader;
    private Entry viewer;

    @SuppressWarnings("unchecked")
    protected void setUp() throws Exception {
        // The registry is shared by all tests; clearing it keeps earlier exports out of the get(0)
        // lookups.
        EntryRegistry.getRegistry().clear();
        File file = File.createTempFile("graph", ".adj");
        file.deleteOnExit();
        FileWriter out = new FileWriter(file);
        // Each line is a node followed by neighbour and weight pairs, so this file holds the three
        // edges A-B, A-C and B-C.
        out.write("A\tB\t0.9\tC\t0.5\nB\tC\t0.7\n");
        out.close();
        loader = new Entry(GraphLoaderPlugin.class, "Graph Loader");
        List<Parameter> parameters = loader.getProfile().getParameters();
        // Parameter 0 is the file and parameter 1 the threshold. A threshold of 0 keeps all three
        // edges.
        parameters.get(0).setValue(parameters.get(0).validate(file.getPath()));
        parameters.get(1).setValue(parameters.get(1).validate("0"));
        loader.setConfigured();
        // Joined so the export exists before any test runs.
        loader.run().join();
        viewer = new Entry(GraphViewPlugin.class, "Graph Viewer");
    }

    /** The status text an entry shows once its run has ended: empty for a run that succeeded with no lines. */
    private static String shownStatus(Entry entry) throws Exception {
        // An empty task on the event thread runs after the status updates queued before it, so the
        // text area shows the ended run.
        SwingUtilities.invokeAndWait(new Runnable() {
            public void run() {
            }
        });
        return TestUtils.findComponents(entry.getEntryPanel(), JTextArea.class).get(0).getText();
    }

    public void testExportFeedsLaterEntry() throws Exception {
        assertEquals("", shownStatus(loader));
        Export export = EntryRegistry.getRegistry().getExports(loader.getPlugin()).get(0);
        ImportParameter graph = (ImportParameter) viewer.getProfile().getParameter(GraphViewPlugin.PARAM_GRAPH);
        try {
            // One past the export's id names no export, so validation must fail.
            graph.validate(export.getId() + 1);
            fail();
        } catch (ParameterValidationException e) {
            assertTrue(e.getMessage().endsWith("no longer exists."));
        }
        graph.validate(export.getId());
        viewer.setConfigured();
        viewer.run().join();
        assertEquals("", shownStatus(viewer));
        // The import hands over the exported object itself, not a copy.
        assertSame(export.getItem(), graph.getValue());
        assertEquals(3, ((WeightedGraph) graph.getValue()).getEdges().size());
    }

    public void testSaveAndOpen() throws Exception {
        Export export = EntryRegistry.getRegistry().getExports(loader.getPlugin()).get(0);
        viewer.getProfile().getParameter(GraphViewPlugin.PARAM_GRAPH).validate(export.getId());
        viewer.setConfigured();
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        Workbook.writeWorkbook(Arrays.asList(loader, viewer), new DataOutputStream(bytes));
        try {
            // A stream cut 4 bytes short must throw EOFException and leave the existing export
            // registered.
            Workbook.readWorkbook(new DataInputStream(new ByteArrayInputStream(Arrays.copyOf(bytes.toByteArray(), bytes.size() - 4))));
            fail();
        } catch (EOFException e) {
            assertSame(export, EntryRegistry.getRegistry().getExports(loader.getPlugin()).get(0));
        }

        // A full read rebuilds both entries, and the viewer's parameter points at the reopened
        // export's item.
        List<Entry> entries = Workbook.readWorkbook(new DataInputStream(new ByteArrayInputStream(bytes.toByteArray())));
        assertEquals(2, entries.size());
        assertEquals("Graph Viewer", entries.get(1).getName());
        Export opened = EntryRegistry.getRegistry().getExports(entries.get(0).getPlugin()).get(0);
        assertEquals(export.getName(), opened.getName());
        WeightedGraph graph = (WeightedGraph) entries.get(1).getProfile().getParameter(GraphViewPlugin.PARAM_GRAPH).getValue();
        assertSame(opened.getItem(), graph);
        assertEquals(3, graph.getEdges().size());
    }

    public void testDialogRefusesBadValue() {
        List<Parameter> parameters = loader.getProfile().getParameters();
        Object file = parameters.get(0).getValue();
        List<ParamComponent> components = new ArrayList<ParamComponent>();
        components.add(new TextParamComponent(null, "elsewhere.adj", "File"));
        components.add(new TextParamComponent(null, "abc", "Threshold"));
        try {
            // Values are checked in order, so the missing file is reported before the bad
            // threshold.
            ParamDialog.applyValues(parameters, components);
            fail();
        } catch (ParameterValidationException e) {
            assertEquals("File does not exist.", e.getMessage());
        }
        components.set(0, new TextParamComponent(null, file.toString(), "File"));
        try {
            ParamDialog.applyValues(parameters, components);
            fail();
        } catch (ParameterValidationException e) {
            assertEquals("Not a number: abc", e.getMessage());
        }
        // A refused dialog leaves the threshold at its earlier value.
        assertEquals(0.0, parameters.get(1).getValue());
    }

    public void testPluginSearchIsLiteral() {
        DefaultListModel model = new DefaultListModel();
        model.addElement("Graph Loader");
        model.addElement("K-Nearest Neighbors Imputer");
        SearchableListModel searchable = new SearchableListModel(model);
        SearchableListPanel panel = new SearchableListPanel(searchable, new JList(searchable));
        // Matching ignores case and takes the text literally: "(" and "." match nothing, though as
        // patterns "." would match any name.
        panel.setText("k-n");
        assertEquals(1, searchable.getSize());
        panel.setText("(");
        assertEquals(0, searchable.getSize());
        panel.setText(".");
        assertEquals(0, searchable.getSize());
    }
}
