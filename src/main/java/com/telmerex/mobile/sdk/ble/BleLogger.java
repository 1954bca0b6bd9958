package com.telmerex.mobile.sdk.ble;

import android.os.Handler;
import android.widget.TextView;

/**
 * Process-wide logger reached through getInstance.
 */
public final class BleLogger {
	
	private boolean enabled = true;
	private String TAG = "TELMEREX-BLE-Lib";

	private TextView textView = null;
	private Handler handler = null;
	private StringBuilder logBuffer = new StringBuilder();

	private static BleLogger instance = null;

	/**
	 * Constructor of the logger
	 */
	public BleLogger() {
		this.enabled = true;
		this.textView = null;
		// new Handler() binds to the calling thread's Looper, so the first getInstance call needs
		// a thread that has one.
		this.handler = new Handler();
	}

	/**
	 * Instantiates the Logger or returns the existing Logger if available
	 * 
	 * @return BleLogger logger object
	 */
	public static synchronized BleLogger getInstance() {
		if (BleLogger.instance == null) {
			BleLogger.instance = new BleLogger();
		}
		return BleLogger.instance;
	}

}
