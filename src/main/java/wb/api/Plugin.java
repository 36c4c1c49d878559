package wb.api;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

import wb.api.parameters.Parameters;
import wb.api.parameters.PluginProfile;
import wb.data.DataObject;
import wb.engine.CallbackInterface;
import wb.engine.gui.ProgressListener;
import wb.engine.threading.WorkbookWorker;

/**
 * Base class for all plugins.  Provides some utility methods for progress reporting and exporting of results to the
 * main application.
 */
public abstract class Plugin implements StreamExportable {

    /**
     * Static and package-visible, so GridPlugin and other wb.api classes log through this one
     * logger.
     */
    static Log log = LogFactory.getLog(Plugin.class);

    /**
     * -1 means not yet set; processingComplete copies the maximum into the value.
     */
    private int progressMax = -1;
    private int progressValue = -1;
    private WorkbookWorker worker = null;
    private ProgressListener progressListener;
    private CallbackInterface callbackInterface;

    public abstract void setupPlugin(PluginProfile defaultProfile);
    public abstract void execute(Parameters parameters, ExecutionStatus status) throws PluginException, Exception;

    /**
     * Both export forms and getName need setCallbackInterface first; before that callbackInterface
     * is null and these calls throw.
     */
    public final void export(DataObject item, String nameToGive, boolean overwriteIfExists) {
        callbackInterface.addExport(this, item, nameToGive, overwriteIfExists);
    }

    public final void export(DataObject item, String nameToGive) {
        callbackInterface.addExport(this, item, nameToGive);
    }

    public final String getName() {
        return callbackInterface.getName(this);
    }

    public String toString() {
        return getName();
    }

    public int getProgressMaximum() {
        return progressMax;
    }

    /**
     * Stored even without a listener; the listener is told only when one is set.
     */
    protected void setProgressMaximum(int max) {
        progressMax = max;
        if (progressListener != null) progressListener.setProgressMax(max);
    }

    public int getProgressValue() {
        return progressValue;
    }

    protected void setProgressValue(int progressValue) {
        this.progressValue = progressValue;
        if (progressListener != null) progressListener.setProgressValue(progressValue);
    }

    public void setWorker(WorkbookWorker worker) {
        this.worker = worker;
    }

    /**
     * With no worker, cancelling does nothing and hasBeenCancelled stays false.
     */
    public void cancelExecution() {
        if (worker != null) {
            worker.cancel();
            log.debug("Just set worker cancel " + worker.isCancelled());
        }
    }

    public boolean hasBeenCancelled() {
        if (worker != null) {
            return worker.isCancelled();
        } else {
            return false;
        }
    }

    public void processingComplete() {
        // Progress jumps to the maximum without a setProgressValue notification; the listener only
        // gets processingComplete.
        progressValue = progressMax;
        if (progressListener != null) progressListener.processingComplete();
    }

    public void startProcessing() {
        if (progressListener != null) progressListener.startProcessing();
    }

    public void setProgressListener(ProgressListener progressListener) {
        this.progressListener = progressListener;
    }

    /**
     * Whether this plugin supports setting progress. If it does, calls to set both the maximum
     * and the actual progress can be made.
     * @return true if the plugin may use setProgressMaximum and setProgressValue during execution.
     */
    public boolean supportsProgress() {
        return false;
    }

    // StreamExportable implementation, base class non-functional to make optional for subclasses

    public int getVersionNumber() {
        // Version 0 with nothing stored; subclasses that persist state override all three stream
        // methods together.
        return 0;
    }

    public void writeToStream(DataOutputStream out) throws IOException {
        // Nothing stored
    }

    public void readFromStream(DataInputStream in, int versionNumber) throws IOException {
        // Nothing stored
    }

    /**
     * Set by the owner of the plugin to ensure that the callback interface can be accessed if required.
     *
     * @param callbackInterface a reference to the CallbackInterface that can be used to query certain properties of the Plugin
     */
    public void setCallbackInterface(CallbackInterface callbackInterface) {
        this.callbackInterface = callbackInterface;
    }
}
