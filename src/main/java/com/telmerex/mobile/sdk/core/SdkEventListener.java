/*
 * Declares callbacks for reporting outcomes and incoming traffic: results, failures and
 * completions keyed by a long id and an addressing mode, interface state changes, session
 * requests, received plain or key-typed data, and file updates or deletions. Most callbacks carry
 * the PluginInterfaceSource and a session UUID, so a listener can tell where each event came from.
 */
package com.telmerex.mobile.sdk.core;

import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.plugin.AddressingMode;
import com.telmerex.mobile.sdk.plugin.FileKeyType;
import com.telmerex.mobile.sdk.plugin.InterfaceState;
import com.telmerex.mobile.sdk.plugin.PluginInterfaceSource;

import java.util.UUID;

public interface SdkEventListener {
    void deliverResult(long id, AddressingMode mode, int errorCode, PluginInterfaceSource source);

    void deliverFailure(long id, AddressingMode mode, PluginInterfaceSource source);

    void onInterfaceStateChanged(PluginInterfaceSource source, InterfaceState state);

    void onSessionRequest(FileKeyType keyType, PluginInterfaceSource source, UUID sessionId);

    void onFileUpdated(FileId oldId, FileId newId, boolean isEncrypted, PluginInterfaceSource source, UUID sessionId, long usedDataLength, long writtenDataBytes);

    void onDataReceived(byte[] data, PluginInterfaceSource source, UUID sessionId);

    void onSecureDataReceived(byte[] data, FileKeyType keyType, PluginInterfaceSource source, UUID sessionId);

    /**
     * This is the only callback that returns a value; the boolean is the listener's verdict on the
     * data for the given file.
     */
    boolean verifyFileData(byte[] data, PluginInterfaceSource source, FileId fileId, UUID sessionId);

    void deliverCompletion(long id, AddressingMode mode, PluginInterfaceSource source);

    void onFileDeleted(FileId oldId, FileId newId, boolean isEncrypted, PluginInterfaceSource source, UUID sessionId, long usedDataLength, long writtenDataBytes);

}
