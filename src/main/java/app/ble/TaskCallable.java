/*
 * Checks the scheduler once per call. If it is busy, EMPTY_RESULT comes back without running the
 * task; otherwise the task runs, and its result is wrapped with the success flag set.
 */
package app.ble;

/** One attempt of a retried task: unsuccessful while the scheduler is busy or the task throws. */
public final class TaskCallable implements java.util.concurrent.Callable<ScheduledRetryTask.RetryResult> {
    private final TaskExecutor2 scheduler;
    private final MigrationTask task;

    public TaskCallable(TaskExecutor2 scheduler, MigrationTask task) {
        this.scheduler = scheduler;
        this.task = task;
    }

    @Override
    public ScheduledRetryTask.RetryResult call() {
        if (scheduler.isBusy()) {
            return ScheduledRetryTask.EMPTY_RESULT;
        }
        return new ScheduledRetryTask.RetryResult(true, task.execute());
    }
}
