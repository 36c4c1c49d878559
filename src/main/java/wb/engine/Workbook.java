/*
 * Holds the main window of the Workbench, in which the user adds plugins as entries, sets their
 * parameters and runs them, and saves or opens the whole workbook as one binary file. Adding an
 * entry goes from the New Entry button to choosePlugin, then addEntry, which builds the Entry,
 * shows its panel and lets the user configure and run it. Saving writes the registry's exports and
 * then the entries; opening reads them back into a fresh EntryRegistry that replaces the static
 * one. The entries list and the panels in listPanel are kept in the same order, and that order
 * gives the owner indices written for exports.
 */
package wb.engine;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.swing.DefaultListModel;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.Metadata;
import wb.api.Plugin;
import wb.api.StreamExportTools;
import wb.api.parameters.Parameter;
import wb.api.scripting.ScriptPlugin;
import wb.data.DataObject;
import wb.engine.gui.JListPanel;
import wb.engine.gui.JStretchPanel;
import wb.engine.gui.NewEntryButton;
import wb.plugins.aracne.AracnePlugin;
import wb.plugins.aracne.GraphLoaderPlugin;
import wb.plugins.aracne.GraphViewPlugin;
import wb.plugins.aracne.GraphViewWithScoringPlugin;
import wb.plugins.aracne.ReverseEngineeringPlugin;
import wb.plugins.impute.ArrayValueImputer;
import wb.plugins.impute.KNNImputer;
import wb.plugins.loader.ExpressionMatrixLoaderPlugin;
import wb.plugins.normalization.MarkerMeanVarianceNormalizer;
import wb.plugins.synergy.SynergyPlugin;
import wb.util.SearchableListListener;
import wb.util.SearchableListModel;
import wb.util.SearchableListPanel;

/**
 * The Workbench: a workbook of entries, each a plugin with its parameters, run in turn; the exports of an entry
 * feed the later ones.
 */
public class Workbook extends JFrame {

    /**
     * Logs failures to add an entry, to open or save a file, and to read a workbook.
     */
    static Log log = LogFactory.getLog(Workbook.class);

    /**
     * The plugin classes a user can add as entries.
     */
    @SuppressWarnings("unchecked")
    public static final Class<? extends Plugin>[] PLUGINS = new Class[] {
            ExpressionMatrixLoaderPlugin.class, GraphLoaderPlugin.class, ArrayValueImputer.class, KNNImputer.class,
            MarkerMeanVarianceNormalizer.class, AracnePlugin.class, ReverseEngineeringPlugin.class, SynergyPlugin.class,
            GraphViewPlugin.class, GraphViewWithScoringPlugin.class, ScriptPlugin.class};

    /**
     * The number a workbook file starts with.
     */
    private static final int FILE_MAGIC = 0x57424B31;

    /**
     * Static, so it is shared by every window. It starts at the working directory and is updated
     * whenever a file is approved in chooseFile.
     */
    private static String lastPath = System.getProperty("user.dir");

    /**
     * Order matters: writeWorkbook records an export's owner as an index into this list, and
     * readWorkbook rebuilds entries in the same order.
     */
    private List<Entry> entries = new ArrayList<Entry>();
    private JListPanel listPanel;
    private JScrollPane scrollPane;

    /**
     * Return the folder of the last file chosen.
     * @return the folder
     */
    public static String getLastPath() {
        return lastPath;
    }

    /**
     * Remember the folder of the last file chosen.
     * @param path the folder
     */
    public static void setLastPath(String path) {
        lastPath = path;
    }

    /**
     * Create the Workbench window with an empty workbook.
     */
    public Workbook() {
        super("Workbench");
        setDefaultCloseOperation(EXIT_ON_CLOSE);
        scrollPane = new JScrollPane();
        // Takes the scroll pane's viewport; a click on the button opens the plugin chooser.
        NewEntryButton newEntryButton = new NewEntryButton(scrollPane.getViewport());
        newEntryButton.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                choosePlugin();
            }
        });
        listPanel = new JListPanel(new JStretchPanel(newEntryButton));
        scrollPane.setViewportView(listPanel);
        getContentPane().add(scrollPane, BorderLayout.CENTER);

        JMenu file = new JMenu("File");
        file.add(menuItem("Open...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooseFile(true);
            }
        }));
        file.add(menuItem("Save...", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                chooseFile(false);
            }
        }));
        file.add(menuItem("Exit", new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Ends the program at once; nothing is saved first.
                System.exit(0);
            }
        }));
        JMenuBar menuBar = new JMenuBar();
        menuBar.add(file);
        setJMenuBar(menuBar);
        setSize(new Dimension(800, 700));
    }

    private static JMenuItem menuItem(String text, ActionListener listener) {
        JMenuItem item = new JMenuItem(text);
        item.addActionListener(listener);
        return item;
    }

    /**
     * Wraps a plugin class so the chooser's list shows the name from its Metadata annotation
     * rather than the class name.
     */
    private static class PluginItem {
        Class<? extends Plugin> pluginClass;

        public String toString() {
            return pluginClass.getAnnotation(Metadata.class).name();
        }
    }

    /**
     * Shows a modal, searchable list of every class in PLUGINS, in array order with the first one
     * selected. Choosing an item disposes the dialog before addEntry runs, so the chooser is
     * closed before the entry's own parameter dialog opens.
     */
    private void choosePlugin() {
        final JDialog dialog = new JDialog(this, "Add Entry", true);
        DefaultListModel model = new DefaultListModel();
        for (Class<? extends Plugin> pluginClass : PLUGINS) {
            PluginItem item = new PluginItem();
            item.pluginClass = pluginClass;
            model.addElement(item);
        }
        SearchableListModel searchableModel = new SearchableListModel(model);
        final JList list = new JList(searchableModel);
        list.setSelectedIndex(0);
        SearchableListPanel searchPanel = new SearchableListPanel(searchableModel, list);
        final SearchableListListener listener = new SearchableListListener() {
            public void itemSelected(Object item) {
                dialog.dispose();
                addEntry(((PluginItem) item).pluginClass);
            }

            public void cancelled() {
                dialog.dispose();
            }

            public void listChanged() {
            }
        };
        searchPanel.setListener(listener);
        list.addMouseListener(new MouseAdapter() {
            @Override
            public void mouseClicked(MouseEvent e) {
                // Only a double click on a selected row counts as a choice; a double click on
                // empty space does nothing.
                if (e.getClickCount() == 2 && list.getSelectedValue() != null) {
                    listener.itemSelected(list.getSelectedValue());
                }
            }
        });
        dialog.getContentPane().add(searchPanel, BorderLayout.NORTH);
        dialog.getContentPane().add(new JScrollPane(list), BorderLayout.CENTER);
        dialog.setSize(300, 350);
        dialog.setLocationRelativeTo(this);
        // Focus is requested before setVisible because setVisible blocks on a modal dialog until
        // the dialog is disposed.
        searchPanel.takeFocus();
        dialog.setVisible(true);
    }

    /**
     * The entry is shown before configure, so its panel is in place when configure starts a run.
     * If the user cancels the parameter dialog, the entry stays listed but unconfigured. Any error
     * from building the plugin is logged and shown, and no entry is added.
     */
    private void addEntry(Class<? extends Plugin> pluginClass) {
        try {
            Entry entry = new Entry(pluginClass, Entry.getNewName(pluginClass));
            showEntry(entry);
            entry.configure(this);
        } catch (Exception e) {
            log.error("Could not add an entry of " + pluginClass, e);
            JOptionPane.showMessageDialog(this, e.toString(), "Add Entry", JOptionPane.ERROR_MESSAGE);
        }
    }

    private void showEntry(Entry entry) {
        entries.add(entry);
        entry.getEntryPanel().setViewPort(scrollPane.getViewport());
        listPanel.addItem(new JStretchPanel(entry.getEntryPanel()));
    }

    /**
     * lastPath takes the chosen file's folder even if the read or write then fails. When opening,
     * the current entries and panels are cleared only after readWorkbook returns, so a bad file
     * leaves the shown workbook as it was. Streams are closed in finally blocks on both paths.
     */
    private void chooseFile(boolean open) {
        JFileChooser chooser = new JFileChooser(lastPath);
        int result = open ? chooser.showOpenDialog(this) : chooser.showSaveDialog(this);
        if (result != JFileChooser.APPROVE_OPTION) {
            return;
        }
        File file = chooser.getSelectedFile();
        lastPath = file.getAbsoluteFile().getParent();
        try {
            if (open) {
                DataInputStream in = new DataInputStream(new BufferedInputStream(new FileInputStream(file)));
                try {
                    List<Entry> opened = readWorkbook(in);
                    listPanel.clearItems();
                    entries.clear();
                    for (Entry entry : opened) {
                        showEntry(entry);
                    }
                } finally {
                    in.close();
                }
            } else {
                DataOutputStream out = new DataOutputStream(new BufferedOutputStream(new FileOutputStream(file)));
                try {
                    writeWorkbook(entries, out);
                } finally {
                    out.close();
                }
            }
        } catch (Exception e) {
            log.error("Could not " + (open ? "open " : "save ") + file, e);
            JOptionPane.showMessageDialog(this, e.toString(), open ? "Open" : "Save", JOptionPane.ERROR_MESSAGE);
        }
    }

    /**
     * Write a workbook: the number a workbook file starts with, the exports (id, name, owning entry, class and data
     * object), then the entries (plugin class, name, parameter values once set, and the plugin's own data).
     * @param entries the entries
     * @param out the stream
     * @throws IOException if the stream cannot be written
     */
    public static void writeWorkbook(List<Entry> entries, DataOutputStream out) throws IOException {
        EntryRegistry registry = EntryRegistry.getRegistry();
        // Every export whose item is a DataObject, in the order the exports were first added; a
        // replaced export keeps its place.
        List<Export> exports = registry.getExports(DataObject.class);
        out.writeInt(FILE_MAGIC);
        out.writeInt(exports.size());
        for (Export export : exports) {
            out.writeInt(export.getId());
            out.writeUTF(export.getName());
            // The owner is the index of the entry whose plugin made the export, or -1 if no entry
            // has it. For example, with entries [A, B], an export by B's plugin is written as 1.
            // If more than one index matched, the last would be kept.
            int owner = -1;
            for (int i = 0; i < entries.size(); i++) {
                if (entries.get(i).getPlugin() == export.getPlugin()) {
                    owner = i;
                }
            }
            out.writeInt(owner);
            // The class is written before the object so readWorkbook knows what to create before
            // reading its data.
            StreamExportTools.writeClass(export.getItem().getClass(), out);
            StreamExportTools.writeObject(export.getItem(), out);
        }
        out.writeInt(entries.size());
        for (Entry entry : entries) {
            StreamExportTools.writeClass(entry.getPlugin().getClass(), out);
            out.writeUTF(entry.getName());
            // Parameter values are written only for a configured entry, and readWorkbook reads
            // them only when this flag is true. The parameters are written in profile order, with
            // no names or count.
            out.writeBoolean(entry.isConfigured());
            if (entry.isConfigured()) {
                for (Parameter parameter : entry.getProfile().getParameters()) {
                    StreamExportTools.writeObject(parameter, out);
                }
            }
            // The plugin's own state comes last, after its parameters.
            StreamExportTools.writeObject(entry.getPlugin(), out);
        }
    }

    /**
     * Read a workbook written by writeWorkbook; the exports and entries it holds replace those of the registry.
     * @param in the stream
     * @return the entries
     * @throws Exception if the stream cannot be read, or is not a workbook, in which case nothing is replaced
     */
    @SuppressWarnings("unchecked")
    public static List<Entry> readWorkbook(DataInputStream in) throws Exception {
        // The magic number is checked before the registry is swapped, so a file that is not a
        // workbook leaves everything untouched.
        if (in.readInt() != FILE_MAGIC) {
            throw new IOException("Not a workbook file.");
        }
        EntryRegistry previous = EntryRegistry.registry;
        // The new registry must be in place before any Entry is built, because the Entry
        // constructor registers the plugin's name and callback with EntryRegistry.getRegistry().
        EntryRegistry registry = EntryRegistry.registry = new EntryRegistry();
        try {
            int n = in.readInt();
            int[] owners = new int[n];
            int[] ids = new int[n];
            for (int i = 0; i < n; i++) {
                ids[i] = in.readInt();
                String name = in.readUTF();
                owners[i] = in.readInt();
                DataObject item = StreamExportTools.readObject((Class<DataObject>) StreamExportTools.readClass(in), in);
                // Exports keep their saved ids, and putExport raises nextId past the largest one
                // so later exports do not reuse them. The plugin is null for now because the
                // entries come later in the stream.
                registry.putExport(ids[i], name, item, null);
            }
            List<Entry> entries = new ArrayList<Entry>();
            int m = in.readInt();
            for (int i = 0; i < m; i++) {
                Class<? extends Plugin> pluginClass = StreamExportTools.readClass(in);
                // Building the entry runs setupPlugin, which recreates the parameters.
                // readIntoObject then fills them in the same order in which writeWorkbook wrote
                // them.
                Entry entry = new Entry(pluginClass, in.readUTF());
                if (in.readBoolean()) {
                    for (Parameter parameter : entry.getProfile().getParameters()) {
                        StreamExportTools.readIntoObject(parameter, in);
                    }
                    // Marks the panel DIRTY. The restored entries are not run here.
                    entry.setConfigured();
                }
                StreamExportTools.readIntoObject(entry.getPlugin(), in);
                entries.add(entry);
            }
            // The second pass links each export to its entry's plugin now that the entries exist.
            // Exports saved with owner -1 keep a null plugin.
            for (int i = 0; i < n; i++) {
                if (owners[i] >= 0) {
                    registry.getExport(ids[i]).plugin = entries.get(owners[i]).getPlugin();
                }
            }
            for (Entry entry : entries) {
                // Called only after the owners are set, so each panel finds its own exports.
                entry.getEntryPanel().showExports();
            }
            return entries;
        } catch (Exception e) {
            // On any failure the registry that was in place before is restored and the exception
            // is passed on, so a partly read file replaces nothing.
            EntryRegistry.registry = previous;
            throw e;
        }
    }

    /**
     * Start the Workbench.
     * @param args not used
     */
    public static void main(String[] args) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                new Workbook().setVisible(true);
            }
        });
    }
}
