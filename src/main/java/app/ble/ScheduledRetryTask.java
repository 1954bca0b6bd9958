/*
 * Runs a callable and, while results report failure, reschedules itself on the same executor with
 * a growing delay until the attempt limit is passed. The final result is published through
 * FutureTask.set, and a non-null outcome goes to the executor in a ResultDelivery.
 */
package app.ble;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.ScheduledExecutorService;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Task that is scheduled to run with configured {@link RetryConfig}. Rescheduled if result is
 * not successful until max attempts is reached.
 */
public class ScheduledRetryTask extends FutureTask<ScheduledRetryTask.RetryResult> {

  private static final Logger LOG = LoggerFactory.getLogger(ScheduledRetryTask.class);

  public static final RetryResult EMPTY_RESULT = new RetryResult(false, null);

  public static class RetryResult {
    public final boolean success;
    public final MigrationResult outcome;

    public RetryResult(boolean success, MigrationResult outcome) {
      this.success = success;
      this.outcome = outcome;
    }
  }

  private final Callable<RetryResult> callable;
  private final ScheduledExecutorService executor;
  private final RetryConfig policy;

  private int attempts = 0;
  private int delay;

  public ScheduledRetryTask(
      ScheduledExecutorService executor,
      Callable<RetryResult> callable,
      RetryConfig policy) {
    super(callable);
    this.callable = callable;
    this.executor = executor;
    this.policy = policy;
    this.delay = policy.initialDelay();
  }

  @Override
  public void run() {
    RetryResult result = EMPTY_RESULT;
    try {
      // An exception leaves result as EMPTY_RESULT, which is unsuccessful and has no outcome.
      result = callable.call();
    } catch (Exception e) {
      // A failed call counts as an unsuccessful attempt
    }
    if (!result.success) {
      // attempts is counted before the comparison, so with maxAttempts 3 the task gives up on the
      // fourth failure: calls 1 to 3 reschedule, and call 4 completes.
      if (++attempts > policy.maxAttempts()) {
        policy.maxAttempts();
        deliverOutcome(result.outcome);
        set(result);
      } else {
        scheduleNext();
      }
    } else {
      deliverOutcome(result.outcome);
      set(result);
    }
  }

  private void scheduleNext() {
    // Next retry is delayed
    executor.schedule(this, delay, policy.timeUnit());
    // The delay is used before it is multiplied, so with initialDelay 2 and multiplier 3 the
    // retries wait 2, 6, then 18 units.
    delay *= policy.multiplier();
  }

  private void deliverOutcome(MigrationResult result) {
    if (result != null) {
      executor.execute(new ResultDelivery(result));
    }
  }
}
