/*
 * Starts a SyncTask on the executor, through requestRun at most once per five seconds, or through
 * retryRun without that check. When the network is unavailable, it registers itself with the
 * connectivity listener, then starts the task and unregisters in onConnectivityChanged.
 * lastRunTime is the only throttle state; it is set before submission and reset to zero if
 * submission throws, so a failed start does not block the next request.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.MobileKeysCallback;
import com.assaabloy.mobilekeys.api.MobileKeysException;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SyncThrottle implements ConnectivityCallback, MobileKeysCallback {
    private final static Logger log = LoggerFactory.getLogger(SyncThrottle.class);
    private final static long TIMEOUT_MS = 5000;

    private final TaskExecutor2 executor;
    private final ConnectivityListener keyStore;
    private final SeosSessionManager sessionManager;
    private long lastRunTime = 0;

    public SyncThrottle(TaskExecutor2 executor, ConnectivityListener keyStore, SeosSessionManager sessionManager) {
        this.executor = executor;
        this.keyStore = keyStore;
        this.sessionManager = sessionManager;
    }

    private boolean isThrottled() {
        long dt = now() - lastRunTime;
        // Example: a run at t=10000 throttles requests until t=15000; while lastRunTime is zero
        // the gap is the whole clock value, so the first request passes.
        return ( dt < TIMEOUT_MS);
    }

    private void scheduleRun() {
        if (keyStore.isNetworkAvailable()) {
            runNow();
        } else {
            keyStore.register(this);
        }
    }

    private void runNow() {
        try {
            lastRunTime = now();
            executor.execute(new SyncTask(sessionManager, this));
        } catch (Exception e) {
            lastRunTime = 0;
        }
    }

    public void requestRun() {
        if (!isThrottled()) {
            scheduleRun();
        }
    }

    @Override
    public void onConnectivityChanged() {
        // Starts the task without checking the throttle interval.
        runNow();
        keyStore.unregister();
    }

    public long now() {return System.currentTimeMillis();}


    /**
     * Schedules a run without checking the throttle interval.
     */
    public void retryRun() {
        scheduleRun();
    }


    @Override
    public void handleMobileKeysTransactionCompleted() {
    }

    @Override
    public void handleMobileKeysTransactionFailed(MobileKeysException e) {
    }
}
