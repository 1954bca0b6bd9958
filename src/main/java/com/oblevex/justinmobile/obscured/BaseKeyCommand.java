/*
 * Holds the state shared by key commands that implement KeyListener: the context, BLE service and
 * ConnectionState given at construction, plus a mobile key and a broadcast receiver that are
 * assigned later. stop clears both connection flags first and then removes the receiver.
 */
package com.oblevex.justinmobile.obscured;

import android.content.BroadcastReceiver;
import android.content.Context;

import com.oblevex.justinmobile.sdk.ble.JustinBleService;
import com.oblevex.justinmobile.sdk.model.MobileKey;

public abstract class BaseKeyCommand implements KeyListener {
    
    public static final int CODE_0 = 0;
    public static final int CODE_1 = 1;
    public static final int CODE_2 = 2;
    public static final int CODE_3 = 3;
    public static final int CODE_5 = 5;
    public static final int CODE_6 = 6;
    public static final int CODE_7 = 7;
    public static final int CODE_10 = 10;
    public static final int CODE_11 = 11;
    public static final int CODE_14 = 14;
    public static final int CODE_18 = 18;
    public static final int CODE_22 = 22;
    public static final int CODE_26 = 26;
    public static final int CODE_27 = 27;
    public static final int CODE_30 = 30;

    public Context context;
    public MobileKey mobileKey;
    public BroadcastReceiver receiver;
    public ConnectionState connectionState;
    /**
     * Starts true, and nothing in this class sets it to false.
     */
    public boolean active = true;
    public JustinBleService bleService;

    public BaseKeyCommand(Context context, JustinBleService bleService, ConnectionState connectionState) {
        this.context = context;
        this.bleService = bleService;
        this.connectionState = connectionState;
    }

    public boolean isActive() {
        return active;
    }

    public void stop() {
        this.connectionState.setRunning(false);
        this.connectionState.setConnected(false);
        unregisterReceiver();
    }

    /**
     * The platform throws if the receiver is not currently registered, for example after an
     * earlier unregister. That exception is turned into a false return, so stop can run more than
     * once without throwing.
     */
    public boolean unregisterReceiver() {
        try {
            context.unregisterReceiver(receiver);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
