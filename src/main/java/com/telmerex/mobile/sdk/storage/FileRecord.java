package com.telmerex.mobile.sdk.storage;

import com.telmerex.mobile.sdk.failure.FileId;

/**
 * A stored file: its record bytes, the id of the main file it belongs to (its own id for a main
 * file) and the precondition that a delete must match.
 */
public class FileRecord {
    private byte[] record;
    private FileId fileId;
    private byte[] precondition;
    private boolean mainFile;

    public byte[] getRecord() {
        return record;
    }

    public void setRecord(byte[] record) {
        this.record = record;
    }

    public FileId getFileId() {
        return fileId;
    }

    public void setFileId(FileId fileId) {
        this.fileId = fileId;
    }

    public byte[] getPrecondition() {
        return precondition;
    }

    public void setPrecondition(byte[] precondition) {
        this.precondition = precondition;
    }

    public boolean isMainFile() {
        return mainFile;
    }

    public void setMainFile(boolean mainFile) {
        this.mainFile = mainFile;
    }

    public Status getStatus() {
        return new Status(isMainFile() ? "main file" : "sub file of " + fileId);
    }

    /** What the record is, as told in LC-API error details. */
    public static final class Status {
        private final String message;

        Status(String message) {
            this.message = message;
        }

        public String getMessage() {
            return message;
        }
    }
}
