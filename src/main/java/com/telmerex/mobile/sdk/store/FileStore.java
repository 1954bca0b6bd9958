/*
 * Storage for a sync: save writes one entry the backend sent, and getFileInfos lists the files on
 * the device; both report failure by throwing SdkStatusError.
 */
package com.telmerex.mobile.sdk.store;

import com.telmerex.mobile.sdk.failure.SdkStatusError;
import com.telmerex.mobile.sdk.model.FileEntry;
import com.telmerex.mobile.sdk.model.FileInfo;

import java.util.List;

/**
 * Where a sync keeps the files that the backend sends, and reads the device's files from.
 */
public interface FileStore {
    void save(FileEntry entry) throws SdkStatusError;

    List<FileInfo> getFileInfos() throws SdkStatusError;
}
