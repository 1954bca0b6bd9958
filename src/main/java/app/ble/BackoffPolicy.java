/*
 * Runs one MigrationTask on whichever thread calls run, and wraps any non-null result in a
 * ResultDelivery that is handed to the callback executor; a null result is simply dropped.
 */
package app.ble;

import java.util.concurrent.Executor;

/** Runs a task once and delivers its result on the callback executor; finished afterwards. */
public final class BackoffPolicy implements Runnable {
    private final MigrationTask task;
    private final Executor callbackExecutor;
    /**
     * Volatile, so a thread polling isFinished sees the flag that the running thread sets.
     */
    private volatile boolean finished;

    public BackoffPolicy(MigrationTask task, Executor callbackExecutor) {
        this.task = task;
        this.callbackExecutor = callbackExecutor;
    }

    public boolean isFinished() {
        return finished;
    }

    @Override
    public void run() {
        try {
            MigrationResult result = task.execute();
            if (result != null) {
                callbackExecutor.execute(new ResultDelivery(result));
            }
        } finally {
            // Set in finally, so the flag turns true even when execute throws. It can also be true
            // while a queued delivery has not yet run.
            finished = true;
        }
    }
}
