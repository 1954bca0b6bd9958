/*
 * One callback that receives a reader's raw request bytes and the radio interface they came
 * through.
 */
package com.telmerex.mobile.sdk.api.listener;

import com.telmerex.mobile.sdk.api.types.RfInterface;

/**
 * A reader asks for a password.
 */
public interface TelmerexMobileSdkPasswordEventListener extends TelmerexMobileSdkBaseEventListener {
    void readerPasswordRequestEvent(byte[] data, RfInterface rfInterface);
}
