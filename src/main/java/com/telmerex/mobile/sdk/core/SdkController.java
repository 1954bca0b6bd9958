/*
 * Declares the control surface of the SDK core: initializing, applying or loading key-value
 * settings, starting and stopping, writing plain or key-typed data on an interface source, and
 * querying access, sessions, files and per-file plugin settings. Every method reports failure by
 * throwing CoreSdkException, whose SdkStatus carries a StatusCode and an SdkReason.
 */
package com.telmerex.mobile.sdk.core;

import com.telmerex.mobile.sdk.exception.CoreSdkException;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.plugin.AddressingMode;
import com.telmerex.mobile.sdk.plugin.FileKeyType;
import com.telmerex.mobile.sdk.plugin.PluginInterfaceSource;
import com.telmerex.mobile.sdk.plugin.PluginSettings;

import java.util.ArrayList;
import java.util.Map;

public interface SdkController {

    void initialize() throws CoreSdkException;

    /**
     * Takes per-file encryption, BLE and HCE flags, which match three of the five fields a
     * PluginSettings holds.
     */
    void setFileFlags(FileId fileId, boolean encrypted, boolean bleEnabled, boolean hceEnabled) throws CoreSdkException;

    void applyConfig(Map<String, String> config) throws CoreSdkException;

    void writeData(byte[] data, long requestId, PluginInterfaceSource source) throws CoreSdkException;

    void writeSecureData(byte[] data, FileKeyType keyType, PluginInterfaceSource source) throws CoreSdkException;

    boolean isAccessAllowed(long requestId, AddressingMode addressingMode, PluginInterfaceSource source) throws CoreSdkException;

    boolean isInterfaceEnabled(PluginInterfaceSource source) throws CoreSdkException;

    Map<String, String> loadSettings(String settingsFile) throws CoreSdkException;

    void start() throws CoreSdkException;

    boolean isSessionValid(long requestId, AddressingMode addressingMode, PluginInterfaceSource source) throws CoreSdkException;

    /**
     * Returns a concrete ArrayList of FileId values, each made of a project id plus 12 file-id
     * bytes.
     */
    ArrayList<FileId> listFiles() throws CoreSdkException;

    boolean isFileAccessible(long projectId, AddressingMode mode, PluginInterfaceSource source) throws CoreSdkException;

    PluginSettings getPluginSettings(FileId fileId) throws CoreSdkException;

    String resolveAlias(String alias) throws CoreSdkException;

    void stop() throws CoreSdkException;
}
