/*
 * Three ways to hand a MigrationTask to an executor, plus isBusy, which TaskCallable reads to skip
 * attempts.
 */
package app.ble;

/** Runs {@link MigrationTask}s off the caller's thread; {@link SingleThreadScheduler} implements it. */
public interface TaskExecutor2 {
    void execute(MigrationTask task);

    /** Runs the task unless another single task is still running. */
    void executeSingle(MigrationTask task);

    boolean isBusy();

    void executeWithRetry(MigrationTask task);
}
