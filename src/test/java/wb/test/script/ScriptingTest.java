/*
 * Runs the loader, the imputer and the Script plugin through Entry objects whose exports go to the
 * shared EntryRegistry, and writes a graph through the ScriptTools exports. setUp writes a fresh
 * matrix file before each test. load clears the registry and loads that file. runScript calls load
 * first, so a script can import the set by its file name.
 */
package wb.test.script;

import java.awt.Container;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;

import org.apache.poi.hssf.usermodel.HSSFWorkbook;
import org.apache.poi.ss.usermodel.Sheet;

import wb.api.parameters.MicroarraySetViewReference;
import wb.api.scripting.JavaLanguage;
import wb.api.scripting.ScriptPlugin;
import wb.api.scripting.ScriptTools;
import wb.data.MicroarrayLabelling;
import wb.data.MicroarraySet;
import wb.engine.Entry;
import wb.engine.EntryRegistry;
import wb.engine.Export;
import wb.engine.export.ExcelOutput;
import wb.plugins.aracne.WeightedGraph;
import wb.plugins.impute.ArrayValueImputer;
import wb.plugins.loader.ExpressionMatrixLoaderPlugin;
import wb.test.BaseTestCase;
import wb.test.util.TestData;
import wb.test.util.TestUtils;

/**
 * Tests the expression matrix loader, an imputer on its set, the Script editor and the tabular exports of ScriptTools.
 */
public class ScriptingTest extends BaseTestCase {

    private File expressionFile;

    protected void setUp() throws Exception {
        expressionFile = File.createTempFile("small", ".exp");
        expressionFile.deleteOnExit();
        FileWriter out = new FileWriter(expressionFile);
        // The header row opens with an empty corner cell, then three arrays; marker m2 has an
        // empty value under A2, which the loader must read as NaN.
        out.write("\tA1\tA2\tA3\nm1\t1.5\t2\t3\nm2\t4\t\t6\n");
        out.close();
    }

    public void testLoaderReadsMatrix() throws Exception {
        MicroarraySet set = TestData.loadTestMicroarraySet(expressionFile.getPath());
        assertEquals(expressionFile.getName(), set.getName());
        assertEquals(3, set.size());
        assertEquals(2, set.getMarkers().size());
        assertEquals("A3", set.getMicroarray(2).getName());
        assertEquals("m2", set.getMarkers().getMarker(1).getName());
        assertEquals(1.5f, set.getValue(0, 0));
        assertTrue(Float.isNaN(set.getValue(1, 1)));
    }

    /**
     * Script output and errors are read from the second text pane found under the entry panel.
     */
    private static String messages(Container container) {
        return TestUtils.findComponents(container, JTextPane.class).get(1).getText();
    }

    /**
     * Clearing first leaves this run's export as the only one, so get(0) picks it; join waits for
     * the run to finish before the registry is read.
     */
    private Export load() throws Exception {
        EntryRegistry.getRegistry().clear();
        Entry loader = new Entry(ExpressionMatrixLoaderPlugin.class, "Loader");
        loader.getProfile().getParameter(ExpressionMatrixLoaderPlugin.PARAM_FILE).setValue(expressionFile);
        loader.run().join();
        return EntryRegistry.getRegistry().getExports(loader.getPlugin()).get(0);
    }

    @SuppressWarnings("unchecked")
    public void testImputerLeavesLoadedSetAsItWas() throws Exception {
        Export loaded = load();
        Entry imputer = new Entry(ArrayValueImputer.class, "Imputer");
        List none = new ArrayList();
        imputer.getProfile().getParameter(ArrayValueImputer.PARAM_MICROARRAY_SET)
                .validate(new MicroarraySetViewReference(none, none, none, none, none, loaded.getId()));
        imputer.run().join();
        MicroarraySet imputed = (MicroarraySet) EntryRegistry.getRegistry().getExports(imputer.getPlugin()).get(0).getItem();
        // The expected 2 is A2's only known value; the mean of m2's 4 and 6 would give 5.
        assertEquals(2f, imputed.getValue(1, 1));
        assertEquals(expressionFile.getName(), loaded.getName());
        // The loaded export keeps its NaN, so the imputer must not write into its input set.
        assertTrue(Float.isNaN(((MicroarraySet) loaded.getItem()).getValue(1, 1)));
    }

    private Entry runScript(String script) throws Exception {
        load();
        Entry entry = new Entry(ScriptPlugin.class, "Script");
        // The script runs directly on the new entry's plugin, without running the entry, so the
        // exports it makes belong to that plugin.
        new JavaLanguage().runScript(script, (ScriptPlugin) entry.getPlugin());
        return entry;
    }

    public void testScriptImportsExportsAndOutputs() throws Exception {
        Entry entry = runScript("MicroarraySet set = (MicroarraySet) getImport(\"" + expressionFile.getName() + "\");\n"
                + "MicroarrayLabelling labels = new MicroarrayLabelling(\"Script Labels\", set);\n"
                + "labels.createLabel(\"First\");\n"
                + "labels.applyLabel(\"First\", set.getMicroarray(0).getName());\n"
                + "export(labels);\n"
                + "output(\"arrays: \" + set.size());\n");
        Export export = EntryRegistry.getRegistry().getExportByName("Script Labels", entry.getPlugin());
        assertSame(entry.getPlugin(), export.getPlugin());
        assertTrue(((MicroarrayLabelling) export.getItem()).hasLabel("First", "A1"));
        // trim lets the message carry surrounding whitespace or a line end.
        assertEquals("arrays: 3", messages(entry.getEntryPanel()).trim());
    }

    public void testCompileErrorRunsNothing() throws Exception {
        // The second line cannot compile; the assertions expect an error and none of the first
        // line's output, so nothing may run until the whole script compiles.
        Entry entry = runScript("output(\"ran\");\nint x = ;\n");
        String messages = messages(entry.getEntryPanel());
        assertTrue(messages, messages.startsWith("Error:"));
        assertFalse(messages.contains("ran\n"));
    }

    public void testGraphSavedAsXlsAndText() throws Exception {
        WeightedGraph graph = new WeightedGraph("Net");
        graph.addEdge("A", "B", 0.5f);
        graph.addEdge("C", "B", 0.25f);
        File xls = File.createTempFile("graph", ".xls");
        xls.deleteOnExit();
        ScriptTools.saveDataAsXLS(graph, xls);
        HSSFWorkbook workbook = new HSSFWorkbook(new FileInputStream(xls));
        Sheet sheet = workbook.getSheet("Net");
        assertEquals("Node 1", sheet.getRow(0).getCell(0).getStringCellValue());
        // Row 2 holds the second edge, added as C to B, yet both exports write it as B then C.
        assertEquals("C", sheet.getRow(2).getCell(1).getStringCellValue());
        assertEquals(0.25, sheet.getRow(2).getCell(2).getNumericCellValue(), 1e-9);
        workbook.close();
        ExcelOutput output = new ExcelOutput(xls);
        output.nextSheet("Interactions of all markers in the set");
        output.nextSheet("Interactions of all markers in the set");
        // Excel limits sheet names to 31 characters: the repeated name is cut to 29 and given the
        // suffix " 2", and 29 + 2 = 31.
        assertEquals("Interactions of all markers i 2", output.getSheet());

        File txt = File.createTempFile("graph", ".txt");
        txt.deleteOnExit();
        ScriptTools.saveDataAsTXT(graph, txt);
        BufferedReader in = new BufferedReader(new FileReader(txt));
        assertEquals("Node 1\tNode 2\tWeight", in.readLine());
        assertEquals("A\tB\t0.5", in.readLine());
        assertEquals("B\tC\t0.25", in.readLine());
        // The file holds exactly a header and two edge lines.
        assertNull(in.readLine());
        in.close();
    }
}
