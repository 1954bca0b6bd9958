package app.ble;

import com.assaabloy.mobilekeys.api.internal.InternalErrorCode;
import com.assaabloy.mobilekeys.api.internal.util.ApiException;

import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SingleThreadScheduler implements TaskExecutor2 {
  private static final Logger LOG = LoggerFactory.getLogger(SingleThreadScheduler.class);
  private final ScheduledExecutorService executor;

  private BackoffPolicy currentTask;
  private final Executor callbackExecutor;

  public SingleThreadScheduler(Executor callbackExecutor) {
    executor = Executors.newSingleThreadScheduledExecutor(new SchedulerThreadFactory());
    this.callbackExecutor = callbackExecutor;
  }

  @Override
  public synchronized void execute(MigrationTask task) {
    Objects.requireNonNull(task);
    executor.execute(new BackoffPolicy(task, callbackExecutor));
  }

  @Override
  synchronized public void executeSingle(MigrationTask task) {
    Objects.requireNonNull(task);
    if (isBusy()) {
      throw new ApiException(InternalErrorCode.SDK_BUSY);
    }

    currentTask = new BackoffPolicy(task, callbackExecutor);
    executor.execute(currentTask);
  }

  @Override
  synchronized public boolean isBusy() {
    return currentTask != null && !currentTask.isFinished();
  }

  @Override
  public void executeWithRetry(MigrationTask task) {
    Objects.requireNonNull(task);
    executor.execute(new ScheduledRetryTask(executor, new TaskCallable(this, task), RetryConfig.defaultConfig()));
  }

  public class SchedulerThreadFactory implements ThreadFactory {
    @Override
    public Thread newThread(Runnable runnable) {
      return new Thread(runnable, StringDecoder2.decode("",
          '\u0092', '\u0003'));
    }
  }
}
