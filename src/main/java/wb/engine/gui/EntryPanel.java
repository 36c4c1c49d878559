/*
 * Builds and refreshes the view of one workbench entry. The constructor stacks the parts top to
 * bottom: a header with a coloured state dot, the entry's name and Parameters and Run buttons, a
 * progress bar, the plugin's own panel when the plugin is a VisualPlugin, a read-only status text
 * and a list of exports. The progress bar is handed out as the plugin's ProgressListener.
 * showStatus turns a finished run's ExecutionStatus into text and a dot colour. showExports
 * rebuilds the export list from the registry, and runs again whenever the registry reports a
 * change.
 */
package wb.engine.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JViewport;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.ExecutionStatus;
import wb.api.VisualPlugin;
import wb.data.TypeDescriptor;
import wb.engine.Entry;
import wb.engine.EntryRegistry;
import wb.engine.Export;
import wb.engine.IconManager;

/**
 * The panel of an entry: its name and state, its buttons, its progress, the visual plugin's own panel, the status of
 * its last run and its exports.
 */
public class EntryPanel extends JPanel {

    static Log log = LogFactory.getLog(EntryPanel.class);

    private Entry entry;
    private JLabel nub = new JLabel("\u25CF");
    private JProgress progress;
    private JTextArea statusArea = new JTextArea();
    private JPanel exportsPanel = new JPanel();

    /**
     * Create the panel of an entry.
     * @param entry the entry
     */
    public EntryPanel(final Entry entry) {
        this.entry = entry;
        setLayout(new BoxLayout(this, BoxLayout.Y_AXIS));
        setBorder(BorderFactory.createCompoundBorder(BorderFactory.createEmptyBorder(4, 4, 4, 4),
                BorderFactory.createMatteBorder(0, 0, 1, 0, Color.LIGHT_GRAY)));

        JPanel header = new JPanel(new BorderLayout());
        JPanel title = new JPanel(new FlowLayout(FlowLayout.LEFT));
        title.add(nub);
        JLabel name = new JLabel(entry.getName());
        name.setFont(name.getFont().deriveFont(Font.BOLD, 14f));
        name.setForeground(JListPanel.SELECTED_COLOR);
        title.add(name);
        header.add(title, BorderLayout.WEST);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        JButton parametersButton = new JButton("Parameters...");
        parametersButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The window holding this panel becomes the owner of the parameter dialog; the
                // cast requires that window to be a Frame.
                entry.configure((Frame) SwingUtilities.getWindowAncestor(EntryPanel.this));
            }
        });
        JButton runButton = new JButton("Run");
        runButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Run goes ahead only for a configured entry; otherwise the click opens the
                // parameter dialog and does not run.
                if (entry.isConfigured()) {
                    entry.run();
                } else {
                    entry.configure((Frame) SwingUtilities.getWindowAncestor(EntryPanel.this));
                }
            }
        });
        buttons.add(parametersButton);
        buttons.add(runButton);
        header.add(buttons, BorderLayout.EAST);
        add(new JStretchPanel(header));

        progress = new JProgress(entry);
        add(new JStretchPanel(progress));

        if (entry.getPlugin() instanceof VisualPlugin) {
            VisualPlugin visual = (VisualPlugin) entry.getPlugin();
            JPanel pluginPanel = new JPanel();
            // The plugin fills the empty panel itself. The preferred size of 600 by 400 is set on
            // the scroll pane when the plugin supports scrolling, so larger content scrolls inside
            // that area; otherwise it is set on the panel itself.
            visual.initialize(pluginPanel);
            if (visual.supportsScrolling()) {
                JScrollPane scrollPane = new JScrollPane(pluginPanel);
                scrollPane.setPreferredSize(new Dimension(600, 400));
                add(scrollPane);
            } else {
                pluginPanel.setPreferredSize(new Dimension(600, 400));
                add(pluginPanel);
            }
        }

        statusArea.setEditable(false);
        statusArea.setOpaque(false);
        add(new JStretchPanel(statusArea));
        exportsPanel.setLayout(new BoxLayout(exportsPanel, BoxLayout.Y_AXIS));
        add(new JStretchPanel(exportsPanel));
        // Before any run the dot shows DIRTY for a configured entry and NEW for one that is not;
        // showStatus later moves it to CLEAN or FAILED.
        setNubMode(entry.isConfigured() ? Entry.State.DIRTY : Entry.State.NEW);
        showExports();
        // The rebuild is posted with invokeLater so that Swing components are changed on the event
        // dispatch thread, whichever thread fires the registry change.
        EntryRegistry.getRegistry().addChangeListener(new ChangeListener() {
            public void stateChanged(ChangeEvent e) {
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        showExports();
                    }
                });
            }
        });
    }

    /**
     * Return the listener of the plugin's progress: the progress bar of this panel.
     * @return the progress listener
     */
    public ProgressListener getProgressListener() {
        return progress;
    }

    /**
     * Set the viewport of the list that holds this panel, for the progress bar's stop button.
     * @param viewPort the viewport
     */
    public void setViewPort(JViewport viewPort) {
        progress.setViewPort(viewPort);
    }

    /**
     * Show the state of the entry.
     * @param state the state
     */
    public void setNubMode(Entry.State state) {
        // The colour is picked by the state's ordinal, so this array must follow the declaration
        // order of Entry.State and hold one colour for each constant. A fifth constant would throw
        // ArrayIndexOutOfBoundsException here.
        Color[] colors = {Color.LIGHT_GRAY, Color.ORANGE, new Color(0x2CA02C), Color.RED};
        nub.setForeground(colors[state.ordinal()]);
        nub.setToolTipText(state.toString());
    }

    /**
     * Show the status of a run; its exports show as they are made.
     * @param status the status
     */
    public void showStatus(ExecutionStatus status) {
        // A failed status gets a leading "Failed." line and red text. Example: a failed status
        // with the line "bad input" and the key value n=3 gives "Failed.\nbad input\nn: 3", since
        // trim drops the final newline. A successful status with no lines and no key values gives
        // empty text.
        StringBuilder text = new StringBuilder(status.isSuccessful() ? "" : "Failed.\n");
        for (String line : status.getStatusStrings()) {
            text.append(line).append('\n');
        }
        for (Map.Entry<String, String> keyValue : status.getKeyValues().entrySet()) {
            text.append(keyValue.getKey()).append(": ").append(keyValue.getValue()).append('\n');
        }
        statusArea.setText(text.toString().trim());
        statusArea.setForeground(status.isSuccessful() ? Color.BLACK : Color.RED);
        setNubMode(status.isSuccessful() ? Entry.State.CLEAN : Entry.State.FAILED);
    }

    /**
     * Show the exports of the entry, each with its type's icon and name.
     */
    public void showExports() {
        // The list is rebuilt from scratch rather than updated, so removed exports disappear too.
        // revalidate and repaint are needed because components change after the panel has been
        // laid out.
        exportsPanel.removeAll();
        for (Export export : EntryRegistry.getRegistry().getExports(entry.getPlugin())) {
            Class<?> type = export.getItem().getClass();
            // The type name is appended only when the item's class carries a TypeDescriptor
            // annotation. For example, an export named scores whose type is described as Table
            // shows "Export: scores (Table)".
            TypeDescriptor descriptor = type.getAnnotation(TypeDescriptor.class);
            String text = "Export: " + export.getName() + (descriptor != null ? " (" + descriptor.name() + ")" : "");
            exportsPanel.add(new JLabel(text, IconManager.getIcon(type), JLabel.LEFT));
        }
        revalidate();
        repaint();
    }
}
