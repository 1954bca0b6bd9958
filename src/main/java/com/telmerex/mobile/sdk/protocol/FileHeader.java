/*
 * Immutable pair of LC project id and file definition number for an add-file request, with plain
 * getters.
 */
package com.telmerex.mobile.sdk.protocol;

/**
 * The file that an add-file request asks the backend for: LC project and file definition.
 */
public class FileHeader {
    private final long projectId;
    private final String number;

    public FileHeader(long projectId, String number) {
        this.projectId = projectId;
        this.number = number;
    }

    public long getProjectId() {
        return projectId;
    }

    public String getNumber() {
        return number;
    }
}
