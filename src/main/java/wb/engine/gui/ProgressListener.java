package wb.engine.gui;

/**
 * Receives the progress of a plugin's execution.
 */
public interface ProgressListener {

    /**
     * Execution started.
     */
    public void startProcessing();

    /**
     * Set the progress value at which execution is complete.
     * @param maxProgress the maximum progress value
     */
    public void setProgressMax(int maxProgress);

    /**
     * Set the current progress value.
     * @param progressValue the progress value
     */
    public void setProgressValue(int progressValue);

    /**
     * Execution ended.
     */
    public void processingComplete();

}
