package com.telmerex.mobile.sdk.api.listener;


/**
 * Base of every SDK event listener.
 */
public interface TelmerexMobileSdkBaseEventListener {
}
