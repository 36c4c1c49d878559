package wb.engine;

import java.awt.Frame;

import javax.swing.SwingUtilities;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.ExecutionStatus;
import wb.api.Metadata;
import wb.api.Plugin;
import wb.api.parameters.Parameter;
import wb.api.parameters.PluginProfile;
import wb.api.parameters.ReferenceParameter;
import wb.engine.gui.EntryPanel;
import wb.engine.gui.ParamDialog;
import wb.engine.threading.WorkbookWorker;

/**
 * An entry of the workbook: a plugin, its parameters, its panel, and its runs.
 */
public class Entry {

    static Log log = LogFactory.getLog(Entry.class);

    /**
     * The state of an entry's results.
     */
    public enum State {
        /** Its parameters are not set yet. */
        NEW,
        /** It is running, or its results are out of date. */
        DIRTY,
        /** Its last run succeeded. */
        CLEAN,
        /** Its last run failed. */
        FAILED
    }

    private Plugin plugin;
    private PluginProfile profile = new PluginProfile();
    private EntryPanel entryPanel;
    private boolean configured;
    private WorkbookWorker worker;

    /**
     * Create an entry: the plugin is created, set up and registered under a name.
     * @param pluginClass the plugin class
     * @param name the entry's name
     * @throws Exception if the plugin cannot be created
     */
    public Entry(Class<? extends Plugin> pluginClass, String name) throws Exception {
        plugin = pluginClass.getDeclaredConstructor().newInstance();
        plugin.setupPlugin(profile);
        EntryRegistry.getRegistry().setName(plugin, name);
        plugin.setCallbackInterface(EntryRegistry.getRegistry());
        configured = profile.getParameters().isEmpty();
        entryPanel = new EntryPanel(this);
        plugin.setProgressListener(entryPanel.getProgressListener());
    }

    /**
     * Return a name for a new entry of a plugin class that no other entry has: the plugin's name, numbered if taken.
     * @param pluginClass the plugin class
     * @return the name
     */
    public static String getNewName(Class<? extends Plugin> pluginClass) {
        String base = pluginClass.getAnnotation(Metadata.class).name();
        String name = base;
        for (int n = 2; EntryRegistry.getRegistry().hasName(name); n++) {
            name = base + " " + n;
        }
        return name;
    }

    /**
     * Return the entry's plugin.
     * @return the plugin
     */
    public Plugin getPlugin() {
        return plugin;
    }

    /**
     * Return the entry's name.
     * @return the name
     */
    public String getName() {
        return plugin.getName();
    }

    /**
     * Return the plugin's parameters.
     * @return the profile holding the parameters
     */
    public PluginProfile getProfile() {
        return profile;
    }

    /**
     * Return the entry's panel.
     * @return the panel
     */
    public EntryPanel getEntryPanel() {
        return entryPanel;
    }

    /**
     * Whether the parameters have been set.
     * @return true once set
     */
    public boolean isConfigured() {
        return configured;
    }

    /**
     * Mark the parameters as set.
     */
    public void setConfigured() {
        configured = true;
        entryPanel.setNubMode(State.DIRTY);
    }

    /**
     * Let the user set the parameters, and run the plugin if they are accepted.
     * @param owner the frame of the parameter dialog
     */
    public void configure(Frame owner) {
        if (profile.getParameters().isEmpty() || new ParamDialog(owner, this).showDialog()) {
            setConfigured();
            run();
        }
    }

    /**
     * Run the plugin on a worker thread, unless it is running; reference parameters are resolved anew first.
     * @return the worker
     */
    public synchronized WorkbookWorker run() {
        if (worker != null && worker.isAlive()) {
            return worker;
        }
        final ExecutionStatus runStatus = new ExecutionStatus();
        try {
            for (Parameter parameter : profile.getParameters()) {
                if (parameter instanceof ReferenceParameter) {
                    ReferenceParameter reference = (ReferenceParameter) parameter;
                    reference.validate(reference.getReference());
                }
            }
        } catch (Exception e) {
            runStatus.setFailed();
            runStatus.addLine(e.getMessage() != null ? e.getMessage() : e.toString());
        }
        worker = new WorkbookWorker(new Runnable() {
            public void run() {
                if (runStatus.isSuccessful()) {
                    try {
                        plugin.execute(profile, runStatus);
                    } catch (Throwable e) {
                        log.error("Execution of " + getName() + " failed.", e);
                        runStatus.setFailed();
                        runStatus.addLine(e.getMessage() != null ? e.getMessage() : e.toString());
                    }
                }
                if (plugin.hasBeenCancelled()) {
                    runStatus.addLine("Cancelled.");
                }
                SwingUtilities.invokeLater(new Runnable() {
                    public void run() {
                        plugin.processingComplete();
                        entryPanel.showStatus(runStatus);
                    }
                });
            }
        });
        plugin.setWorker(worker);
        plugin.startProcessing();
        worker.start();
        return worker;
    }
}
