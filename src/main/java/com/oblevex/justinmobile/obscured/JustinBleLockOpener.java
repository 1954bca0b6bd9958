/*
 * Runs one Bluetooth lock-opening attempt: it binds JustinBleService, scans for a lock peripheral,
 * gets a mobile key from the caller's retriever and hands both to a BleLockSession that opens the
 * lock with reconnect retries. A running flag for BLE, kept in OpeningStateRegistry, marks a
 * process as active, so a second start while one runs is rejected with 401. Results reach the
 * caller's callbacks through a handler on the main looper. Success and every failure other than
 * 401 run finishExecutionTasks, which unbinds the service, clears the flag, cancels pending
 * handler work and stops scanning.
 */
package com.oblevex.justinmobile.obscured;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;

import com.oblevex.justinmobile.sdk.ble.IJustinBleMobileKeyRetriever;
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultAndDiscoverCallbacks;
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultBaseCallbacks;
import com.oblevex.justinmobile.sdk.ble.IJustinBleResultCallbacks;
import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.common.LockOpeningParams;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

public class JustinBleLockOpener {

    private Context mContext;
    /**
     * Passed to the session as its connection retry limit and used to derive the retry count that
     * gets logged.
     */
    private final int MAX_NUMBER_CONNECTION_RETRIES_TO_LOCK = 3;
    private final int PROCESS_RETRY_COUNT = 3;
    /**
     * Serves both as the scan duration and as the delay of the whole-process timeout posted in
     * handleStartOpening.
     */
    private final int GLOBAL_PROCESS_TIMEOUT = 10000; //Milliseconds
    private Logger logger;

    private IJustinBleMobileKeyRetriever keyRetriever;
    private BleDeviceScanner mJustinDeviceScanner;
    private JustinBleService mJustinBleService;
    private Handler handlerMainProcess;
    private IJustinBleResultBaseCallbacks startProcessCallbacks;
    private BleLockSession masterDeviceManager;
    /**
     * Retries left for the opening step; reset to PROCESS_RETRY_COUNT at each start and
     * decremented only on retryable session failures.
     */
    private int retryCount;

    /**
     * Used when the caller passes null opening params; it selects opening mode 0.
     */
    public LockOpeningParams defaultLockOpeningParams = new LockOpeningParams.Builder().setOpeningMode(0).build();

    /**
     * Throws JustinException 404 unless both BLUETOOTH and BLUETOOTH_ADMIN are granted.
     */
    public JustinBleLockOpener(Context context) throws JustinException {
        super();
        logger = LoggerFactory.getLogger(JustinBleLockOpener.class);

        mContext = context;
        // Lifecycle hooks are registered only when mJustinBleService is non-null and has an
        // application; they stop scanning on pause, restart it on resume and unbind the service on
        // destroy.
        Service service = mJustinBleService;
        if (service != null) {
            Application mainApplication = service.getApplication();
            if (mainApplication != null) {
                LifecycleCallbacks.registerActivityCallbacks(mainApplication, new ActivityLifecycleListener() {
                    @Override
                    public void onActivityPaused(Activity activity) {
                        if (mJustinDeviceScanner != null) {
                            mJustinDeviceScanner.stopScan();
                        }
                    }

                    @Override
                    public void onActivityResumed(Activity activity) {
                        if (mJustinDeviceScanner != null) {
                            mJustinDeviceScanner.startScanning();
                        }
                    }

                    @Override
                    public void onActivityDestroyed(Activity activity) {
                        mContext.unbindService(mServiceConnection);
                        mJustinBleService = null;
                    }
                });
            }
        }

        //Check permissions
        boolean permission = context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH)
                == PackageManager.PERMISSION_GRANTED;
        // The &= makes the check pass only when both permissions are granted.
        permission &= context.checkCallingOrSelfPermission(Manifest.permission.BLUETOOTH_ADMIN)
                == PackageManager.PERMISSION_GRANTED;

        if (!permission) {
            throw new JustinException(404);
        }
    }

    /**
     * Failures reach startProcessCallbacks.onFailure with codes such as 401 (already running), 402
     * (invalid key), 410 (timeout or no lock found) and 400 (unexpected exception).
     */
    public void handleStartOpening(final IJustinBleMobileKeyRetriever keyRetriever,
                                   final IJustinBleResultBaseCallbacks startProcessCallbacks,
                                   final LockOpeningParams lockOpeningParams) {
        logger.debug("<START>");
        if (getRunningState()) {
            // The 401 goes to this caller on the main thread; the running process keeps its
            // handler and callbacks.
            new Handler(mContext.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    if (startProcessCallbacks != null) {
                        startProcessCallbacks.onFailure(new JustinException(401));
                    }
                }
            });
            return;
        }

        // Binding completes asynchronously; mJustinBleService is set later, in
        // mServiceConnection.onServiceConnected.
        Intent gattServiceIntent = new Intent(mContext, JustinBleService.class);
        mContext.bindService(gattServiceIntent, mServiceConnection, Context.BIND_AUTO_CREATE);

        this.startProcessCallbacks = startProcessCallbacks;
        this.keyRetriever = keyRetriever;
        // The timeout runs in the Main thread.
        handlerMainProcess = new Handler(mContext.getMainLooper());
        synchronized (this) {
            // The flag is set before the permission check so that the failure posted by that check
            // ends in finishExecutionTasks, which clears it again.
            setRunningState(true);
            if (!hasPermissionsToContinue()) {
                // No timeout is posted on this path; the failure already posted by
                // hasPermissionsToContinue finishes the process.
                return;
            }

            Runnable timeoutRunnable = new Runnable() {
                @Override
                public void run() {
                    logger.debug("Fired timeout of " + GLOBAL_PROCESS_TIMEOUT);
                    callOnFailure(new JustinException(410));
                }
            };
            handlerMainProcess.postDelayed(timeoutRunnable, GLOBAL_PROCESS_TIMEOUT);

            // With 3, retryable failures take retryCount 3 to 2 to 1 to 0; it reconnects at 2 and
            // 1 and fails at 0, so there are at most three session attempts.
            retryCount = PROCESS_RETRY_COUNT;
            try {
                executeScanning(lockOpeningParams);
            } catch (JustinException e) {
                callOnFailure(e);
            } catch (Exception e) {
                // Any other exception is reported as 400, and the process is then finished like
                // any other failure.
                callOnFailure(new JustinException(400));
            }

        }
    }

    private void executeScanning(final LockOpeningParams lockOpeningParams) throws JustinException {
        logger.debug("<EXECUTE_SCANNING>");
        // A new scanner is created for each run and kept in a field so cleanup and the lifecycle
        // hooks can stop it.
        mJustinDeviceScanner = new BleDeviceScanner(mContext);

        mJustinDeviceScanner.scan(GLOBAL_PROCESS_TIMEOUT, new BleDeviceScanner.ScanCallback2() {
            @Override
            public void onResult(BlePeripheral peripheral) {
                // The scanner reports a null peripheral when it ends without finding a lock, which
                // is reported as 410.
                boolean success = peripheral != null;
                if (success) {
                    logger.debug(String.format("Success called with peripheral: %s - Address: %s", peripheral.getName(), peripheral.getAddress()));
                    callOnPeripheralFound();

                    MobileKey key = keyRetriever.retrieve();

                    int openingMode = lockOpeningParams == null ? defaultLockOpeningParams.getOpeningMode() : lockOpeningParams.getOpeningMode();
                    // The opening mode is applied before the validity check, so it sees the key as
                    // retrieved even if that key is then rejected with 402.
                    LockOpeningModes.applyOpeningMode(key, openingMode);

                    if (key == null || !key.isValid()) {
                        logger.verbose("Provided key is not valid");
                        callOnFailure(new JustinException(402));
                        return;
                    }

                    executeConnectPeripheral(mContext, peripheral, key);
                } else {
                    logger.debug("Timeout reached with no locks found");
                    callOnFailure(new JustinException(410));
                }
            }
        });
    }

    private void executeConnectPeripheral(final Context context, final BlePeripheral peripheral, final MobileKey key) {
        // Returns early once the process has finished, for example after the timeout has fired, so
        // a late retry opens no new session.
        if (!getRunningState()) {
            logger.debug("Executed executeConnectPeripheral when Running = false");
            return;
        }

        logger.debug("<CONNECTING> - " + peripheral.getAddress());
        // A new session is created for every attempt, including retries.
        masterDeviceManager = BleLockSessionFactory.create(context, mJustinBleService, peripheral);
        masterDeviceManager.startOpening(key, MAX_NUMBER_CONNECTION_RETRIES_TO_LOCK, new SessionCallback() {

            @Override
            public void onSuccess(final ApduResponse peripheralResponse) {
                // For example, on the first attempt retryCount is 3, so 3 - 3 = 0 retries are
                // logged.
                int numberOfRetries = MAX_NUMBER_CONNECTION_RETRIES_TO_LOCK - retryCount;
                logger.debug("Success startOpening with numberOfRetries: " + numberOfRetries);
                callOnSuccess(peripheralResponse);
            }

            @Override
            public void onFailure(final JustinException e, boolean isRetryable) {
                int numberOfRetries = MAX_NUMBER_CONNECTION_RETRIES_TO_LOCK - retryCount;
                logger.debug("Error startOpening onFailure numberOfRetries: " + numberOfRetries);

                // Failures that cannot be retried end the process at once and use up no retries.
                if (!isRetryable) {
                    callOnFailure(e);
                    return;
                }

                retryCount--;
                // After the reference is dropped, finishExecutionTasks and the lifecycle hooks no
                // longer stop or restart that scanner.
                mJustinDeviceScanner = null;
                if (retryCount > 0) {
                    logger.warning("Retrying connection with previous lock...");
                    executeConnectPeripheral(context, peripheral, key);
                } else {
                    callOnFailure(e);
                }
            }

        });
    }

    /**
     * Stores the bound service and initializes it; a failed initialization is only logged.
     */
    private final ServiceConnection mServiceConnection = new ServiceConnection() {
        public void onServiceConnected(ComponentName componentName, IBinder service) {
            mJustinBleService = ((JustinBleService.LocalBinder) service).getService();
            if (!mJustinBleService.initialize()) {
                logger.verbose("Unable to initialize Bluetooth");
            }
        }

        public void onServiceDisconnected(ComponentName componentName) {
            mJustinBleService = null;
        }
    };

    private void finishExecutionTasks() {
        logger.debug("finishExecutionTasks");
        if (mJustinBleService != null) {
            mJustinBleService.disconnect();
        }

        // Unbinding a connection that is not bound throws a RuntimeException, which is caught here
        // so cleanup can go on to clear the flag and the timer.
        try {
            mContext.unbindService(mServiceConnection);
        } catch (RuntimeException e) {
            logger.debug("Service not registered");
        } finally {
            mJustinBleService = null;
        }

        setRunningState(false);
        cancelTimer();
        if (mJustinDeviceScanner != null) {
            mJustinDeviceScanner.stopScan();
        }
    }

    private void cancelTimer() {
        //Remove callbacks to stop timeout executable
        if (handlerMainProcess != null) {
            // A null token removes every pending runnable and message on this handler: the timeout
            // and any result still queued.
            handlerMainProcess.removeCallbacksAndMessages(null);
        }
    }

    /**
     * Delivers a failure on the main looper. Cleanup sits in a finally block, so it runs even if
     * the caller's callback throws. A 401 skips cleanup, so the running process is left as it is.
     */
    private void callOnFailure(final JustinException error) {
        logger.verbose(error.getLocalizedMessage());
        final int errorCode = error.getErrorCode();
        handlerMainProcess.post(new Runnable() {
            @Override
            public void run() {
                try {
                    if (startProcessCallbacks != null) {
                        startProcessCallbacks.onFailure(error);
                    }
                } finally {
                    if (errorCode != 401) {
                        finishExecutionTasks();

                        if (masterDeviceManager != null) {
                            masterDeviceManager.close();
                        }
                    }
                }
            }
        });
    }

    /**
     * Notifies only callbacks that implement IJustinBleResultAndDiscoverCallbacks, and only while
     * the process is running.
     */
    private void callOnPeripheralFound() {
        if (!getRunningState()) {
            return;
        }

        handlerMainProcess.post(new Runnable() {
            @Override
            public void run() {
                if (startProcessCallbacks != null && startProcessCallbacks instanceof IJustinBleResultAndDiscoverCallbacks) {
                    ((IJustinBleResultAndDiscoverCallbacks) startProcessCallbacks).onPeripheralFound();
                }
            }
        });
    }

    private void callOnSuccess(final ApduResponse peripheralResponse) {
        if (!getRunningState()) {
            return;
        }
        // Cleanup runs before the post because cancelTimer clears every pending message on
        // handlerMainProcess; posting first would drop the success callback.
        finishExecutionTasks();
        handlerMainProcess.post(new Runnable() {
            @Override
            public void run() {
                if (startProcessCallbacks != null) {
                    if (startProcessCallbacks instanceof IJustinBleResultCallbacks) {
                        ((IJustinBleResultCallbacks) startProcessCallbacks).onSuccess(peripheralResponse.getResult());
                    }
                    // After success the callbacks are cleared, so any later failure posted for
                    // this process reaches no callback.
                    startProcessCallbacks = null;
                }
            }
        });
    }

    private boolean getRunningState() {
        // The flag is static in the registry, so it is shared by every instance of this class.
        return OpeningStateRegistry.getState(OpeningStateRegistry.OpeningTechnology.BLE);
    }

    private void setRunningState(boolean isRunning) {
        OpeningStateRegistry.setState(OpeningStateRegistry.OpeningTechnology.BLE, isRunning);
    }

    /**
     * Returns true without checking when PermissionUtils says no request is needed. From Android Q
     * on it needs fine location, before that coarse location, and it fails with 504 or 501 to
     * match.
     */
    private boolean hasPermissionsToContinue() {
        String backgroundPermission = Manifest.permission.ACCESS_COARSE_LOCATION;
        if (!PermissionUtils.shouldRequestPermissions(mContext)) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            backgroundPermission = Manifest.permission.ACCESS_FINE_LOCATION;
        }

        int hasPermission = mContext.checkCallingOrSelfPermission(backgroundPermission);
        if (hasPermission == PackageManager.PERMISSION_GRANTED) {
            return true;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            callOnFailure(new JustinException(504));
        } else {
            callOnFailure(new JustinException(501));
        }

        return false;
    }

}
