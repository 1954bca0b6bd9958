/*
 * Holds one file's plugin settings: its FileId and flags for encryption, BLE, HCE and auto-start.
 * All of them are set in the constructor and exposed only through getters.
 */
package com.telmerex.mobile.sdk.plugin;

import com.telmerex.mobile.sdk.failure.FileId;

public class PluginSettings {
    private FileId fileId;
    private boolean encrypted;
    private boolean bleEnabled;
    private boolean hceEnabled;
    private boolean autoStart;

    /**
     * Stores the given FileId reference as it is; a null FileId is accepted.
     */
    public PluginSettings(FileId fileId, boolean encrypted, boolean bleEnabled, boolean hceEnabled, boolean autoStart){
        this.fileId = fileId;
        this.encrypted = encrypted;
        this.bleEnabled = bleEnabled;
        this.hceEnabled = hceEnabled;
        this.autoStart = autoStart;
    }

    public FileId getFileId(){
        return this.fileId;
    }

    public boolean isEncrypted(){
        return this.encrypted;
    }

    public boolean isBleEnabled(){
        return this.bleEnabled;
    }

    public boolean isHceEnabled(){
        return this.hceEnabled;
    }

    public boolean isAutoStart(){
        return this.autoStart;
    }
}
