package wb.engine.threading;

/**
 * The thread on which a plugin executes; a cancel request is kept for the plugin to see.
 */
public class WorkbookWorker extends Thread {

    private volatile boolean cancelled = false;

    /**
     * Create a worker that runs a task.
     * @param task the task
     */
    public WorkbookWorker(Runnable task) {
        super(task, "WorkbookWorker");
    }

    /**
     * Request that the execution stops.
     */
    public void cancel() {
        cancelled = true;
    }

    /**
     * Whether the execution was asked to stop.
     * @return true if cancel was called
     */
    public boolean isCancelled() {
        return cancelled;
    }
}
