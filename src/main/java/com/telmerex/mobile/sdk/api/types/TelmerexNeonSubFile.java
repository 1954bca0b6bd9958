/*
 * Identifies a sub file by its byte id together with its LC project id.
 */
package com.telmerex.mobile.sdk.api.types;

/**
 * A sub file of a neon file.
 */
public interface TelmerexNeonSubFile {
    byte[] getFileId();

    long getLcProjectId();
}
