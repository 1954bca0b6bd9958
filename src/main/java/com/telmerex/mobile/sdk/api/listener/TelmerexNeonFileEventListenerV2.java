/*
 * Extends the file listener with sub file reads and writes, each naming the sub file, its parent
 * file and the interface; implementers must also provide every V1 method.
 */
package com.telmerex.mobile.sdk.api.listener;

import com.telmerex.mobile.sdk.api.types.RfInterface;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFile;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonSubFile;

/**
 * File events, and reader reads and writes of sub files.
 */
public interface TelmerexNeonFileEventListenerV2 extends TelmerexNeonFileEventListener {
    void readerReadSubFileEvent(TelmerexNeonSubFile subFile, TelmerexNeonFile file, RfInterface rfInterface);

    void readerWriteSubFileEvent(TelmerexNeonSubFile subFile, TelmerexNeonFile file, RfInterface rfInterface);
}
