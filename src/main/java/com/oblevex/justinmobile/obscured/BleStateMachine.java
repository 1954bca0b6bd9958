package com.oblevex.justinmobile.obscured;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.exceptions.JustinException;
import com.oblevex.justinmobile.sdk.model.MobileKey;

/**
 * A connection to one lock, driven by a state machine over the GATT events that
 * {@link JustinBleService} broadcasts. It reports once per opening: the lock's answer, or an error
 * and whether it is worth retrying.
 */
public abstract class BleStateMachine implements BleLockSession {

    /**
     * A connection that isn't up after this long counts as dropped.
     */
    private static final int CONNECT_TIMEOUT = 5000;

    public final Context context;
    /**
     * The GATT connection.
     */
    public final JustinBleService gatt;
    private final BlePeripheral peripheral;
    /**
     * The key being opened with.
     */
    public MobileKey service;
    public StateMachine<BleStateContext> stateMachine;
    public BleStateContext stateContext;
    /**
     * The session of the lock's protocol version, once it is known.
     */
    public BaseKeyCommand keyCommand;
    public final ConnectionState connectionTracker = new ConnectionState();
    public final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Passes the session's outcome on.
     */
    public final KeyCallback bleLog = new KeyCallback() {
        @Override
        public void onResult(ApduResponse response) {
            if (!finished) {
                close();
                callback.onSuccess(response);
            }
        }

        @Override
        public void onError(JustinException error, boolean retry) {
            finish(error, true, retry);
        }
    };

    private SessionCallback callback;
    private boolean finished;
    private boolean registered;

    private final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            handleIntent(intent);
        }
    };

    private final Runnable connectTimeout = new Runnable() {
        @Override
        public void run() {
            finish(new JustinException(406), true, true);
        }
    };

    public BleStateMachine(Context context, JustinBleService service, BlePeripheral peripheral) {
        this.context = context;
        this.gatt = service;
        this.peripheral = peripheral;
    }

    public abstract void registerHandlers();

    public abstract void buildStateGraph();

    public abstract void handleIntent(Intent intent);

    @Override
    public void startOpening(MobileKey key, int retries, SessionCallback callback) {
        this.service = key;
        this.callback = callback;
        finished = false;
        if (stateMachine == null) {
            buildStateGraph();
            registerHandlers();
        }
        stateContext = new BleStateContext();
        stateMachine.attach(stateContext);
        // Below the session's receivers: once a session runs, it hears each GATT event first (a lock
        // that disconnects after closing a 0200 session has left the result in the key).
        IntentFilter filter = LockSessionFactory.createIntentFilter();
        filter.setPriority(-1);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(receiver, filter);
        }
        registered = true;
        connectionTracker.setRunning(true);
        handler.postDelayed(connectTimeout, CONNECT_TIMEOUT);
        // The service binds asynchronously, so it may not be there yet for the first attempt.
        if (gatt == null || !gatt.connect(peripheral.getAddress())) {
            finish(new JustinException(406), false, true);
        }
    }

    public void stopTimeout() {
        handler.removeCallbacks(connectTimeout);
    }

    public void finish(JustinException error, boolean disconnect) {
        finish(error, disconnect, false);
    }

    /**
     * Ends the opening with the error, once.
     */
    public void finish(JustinException error, boolean disconnect, boolean retry) {
        if (finished) {
            return;
        }
        close();
        if (disconnect && gatt != null) {
            gatt.disconnect();
        }
        callback.onFailure(error, retry);
    }

    @Override
    public void close() {
        finished = true;
        stopTimeout();
        if (registered) {
            context.unregisterReceiver(receiver);
            registered = false;
        }
        if (keyCommand != null) {
            keyCommand.stop();
        }
        connectionTracker.setRunning(false);
    }
}
