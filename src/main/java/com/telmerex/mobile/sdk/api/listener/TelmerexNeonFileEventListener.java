/*
 * Backend-side callbacks report a changed file or the status of an add or remove request;
 * reader-side callbacks report which file a reader read or wrote, and over which radio interface.
 */
package com.telmerex.mobile.sdk.api.listener;

import com.telmerex.mobile.sdk.api.types.RfInterface;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkStatus;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFile;

/**
 * Events of neon files: backend changes and requests, reader reads and writes.
 */
public interface TelmerexNeonFileEventListener extends TelmerexMobileSdkBaseEventListener {
    void backendFileChangedEvent(TelmerexNeonFile file);

    void backendRequestAddFileDoneEvent(TelmerexMobileSdkStatus status);

    void backendRequestRemoveFileDoneEvent(TelmerexMobileSdkStatus status);

    void readerReadFileEvent(TelmerexNeonFile file, RfInterface rfInterface);

    void readerWriteFileEvent(TelmerexNeonFile file, RfInterface rfInterface);
}
