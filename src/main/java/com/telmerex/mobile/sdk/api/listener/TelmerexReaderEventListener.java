/*
 * Reader callbacks: a connect gives the reader id, the file addressing mode, an int id and the
 * interface; the LC message events deliver a message, or a polling request, with its
 * LcMessageMode.
 */
package com.telmerex.mobile.sdk.api.listener;

import com.telmerex.mobile.sdk.api.types.LcMessageMode;
import com.telmerex.mobile.sdk.api.types.RfInterface;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkFileAddressingMode;

/**
 * Events of readers: connects and LC messages.
 */
public interface TelmerexReaderEventListener extends TelmerexMobileSdkBaseEventListener {
    void readerConnectEvent(long readerId, TelmerexMobileSdkFileAddressingMode addressingMode, int id, RfInterface rfInterface);

    void readerLcMessageEvent(byte[] lcMessage, LcMessageMode mode, RfInterface rfInterface);

    void readerLcMessagePollingEvent(LcMessageMode mode, RfInterface rfInterface);
}
