/*
 * Mutable holder of a stored file's record bytes, its file id and whether it is a main file.
 */
package com.telmerex.mobile.sdk.storage;

import com.telmerex.mobile.sdk.failure.FileId;

/**
 * A stored file: its record bytes, which a delete's precondition must match, and the id of the
 * main file it belongs to (its own id for a main file).
 */
public class FileRecord {
    private byte[] record;
    private FileId fileId;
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
        // Returns the same array as getRecord, not a copy, so a delete's precondition is exactly
        // the stored bytes.
        return record;
    }

    public boolean isMainFile() {
        return mainFile;
    }

    public void setMainFile(boolean mainFile) {
        this.mainFile = mainFile;
    }

    public Status getStatus() {
        // The message reads main file, or sub file of followed by the text of the stored file id.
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
