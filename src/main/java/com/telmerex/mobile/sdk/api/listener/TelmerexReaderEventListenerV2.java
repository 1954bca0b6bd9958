/*
 * Adds one callback to the reader listener, reporting the int id of an LC message that a reader
 * added.
 */
package com.telmerex.mobile.sdk.api.listener;

import com.telmerex.mobile.sdk.api.types.RfInterface;

/**
 * Reader events, and an LC message that a reader added.
 */
public interface TelmerexReaderEventListenerV2 extends TelmerexReaderEventListener {
    void readerAddedLcMessageEvent(int id, RfInterface rfInterface);
}
