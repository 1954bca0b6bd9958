/*
 * Mutable record of one file whose identity is the pair of file id and definition id; only these
 * two decide equals and hashCode. Every other field is state that SecureStorageManager persists
 * and restores. Several getters are aliases over one field, such as the four that return fileId. A
 * new instance starts with an unknown deploy status, an empty display name, an empty parameter
 * list and all flags false.
 */
package com.telmerex.mobile.sdk.message;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * A mobile key file as the SDK keeps it: its id (once deployed) or file definition, its deploy
 * state, display name, parameters, and whether it is active and a default file.
 */
public final class FileRequest {
    private FileId fileId;
    private FileDefinitionId definitionId;
    private DeployStatus deployStatus = DeployStatus.unknown;
    private String displayName = "";
    private List<ParamRef> params = new ArrayList<>();
    private boolean activated;
    private boolean lcProjectDefault;
    private boolean mobileAppDefault;
    private boolean keyFile;
    private boolean bleEnabled;
    private boolean hceEnabled;

    /**
     * Either id may be null; a file known only by its definition has no file id until setFileId is
     * called.
     */
    public FileRequest(FileId fileId, FileDefinitionId definitionId) {
        this.fileId = fileId;
        this.definitionId = definitionId;
    }

    public FileId getFileId() {
        return fileId;
    }

    public FileId getId() {
        return fileId;
    }

    public FileId getIdentifier() {
        return fileId;
    }

    public FileId getFileReference() {
        return fileId;
    }

    /**
     * Changing the file id changes equals and hashCode, so an instance held in a hash-based
     * collection must be taken out before this call and put back after it.
     */
    public void setFileId(FileId fileId) {
        this.fileId = fileId;
    }

    public FileDefinitionId getDefinitionId() {
        return definitionId;
    }

    public FileDefinitionId getLcProject() {
        return definitionId;
    }

    public DeployStatus getDeployStatus() {
        return deployStatus;
    }

    public DeployStatus getState() {
        return deployStatus;
    }

    public void setDeployStatus(DeployStatus deployStatus) {
        this.deployStatus = deployStatus;
    }

    /** Only a deployed file can be addressed by LC messages. */
    public boolean hasValidState() {
        return deployStatus == DeployStatus.deployed;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public List<ParamRef> getParams() {
        // Returns the live list rather than a copy, so changes made by the caller change this
        // file.
        return params;
    }

    public void setParams(List<ParamRef> params) {
        this.params = params;
    }

    public boolean isActive() {
        return activated;
    }

    public boolean isActivated() {
        return activated;
    }

    public void setActivated(boolean activated) {
        this.activated = activated;
    }

    public boolean isLcProjectDefault() {
        return lcProjectDefault;
    }

    public void setLcProjectDefault(boolean lcProjectDefault) {
        this.lcProjectDefault = lcProjectDefault;
    }

    public boolean isMobileAppDefault() {
        return mobileAppDefault;
    }

    public void setMobileAppDefault(boolean mobileAppDefault) {
        this.mobileAppDefault = mobileAppDefault;
    }

    /** Whether the plugin keeps the file as a key file. */
    public boolean getFileState() {
        return keyFile;
    }

    /** Whether a reader may read the file over BLE. */
    public boolean getFileMode() {
        return bleEnabled;
    }

    /** Whether a reader may read the file over NFC card emulation. */
    public boolean getFileOptions() {
        return hceEnabled;
    }

    /**
     * Sets the three flags together; they are read back through getFileState, getFileMode and
     * getFileOptions respectively.
     */
    public void setFileFlags(boolean keyFile, boolean bleEnabled, boolean hceEnabled) {
        this.keyFile = keyFile;
        this.bleEnabled = bleEnabled;
        this.hceEnabled = hceEnabled;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FileRequest)) {
            return false;
        }
        FileRequest other = (FileRequest) o;
        // Both ids are compared with Objects.equals, so two files with null file ids are equal
        // when their definitions match.
        return Objects.equals(fileId, other.fileId) && Objects.equals(definitionId, other.definitionId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(fileId, definitionId);
    }
}
