package com.telmerex.mobile.sdk.protocol;

/**
 * The file that an add-file request asks the backend for: LC project and file definition number.
 */
public class FileHeader {
    private final long projectId;
    private final long number;

    public FileHeader(long projectId, long number) {
        this.projectId = projectId;
        this.number = number;
    }

    public long getProjectId() {
        return projectId;
    }

    public long getNumber() {
        return number;
    }
}
