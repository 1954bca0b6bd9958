/*
 * Immutable pair of file id and deploy status, turned into the JSON of a sync request by the
 * static toJson.
 */
package com.telmerex.mobile.sdk.model;

import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.failure.FileIdException;
import com.telmerex.mobile.sdk.message.DeployStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file that the device holds, as a sync request tells the backend: its id and state.
 */
public class FileInfo {
    private final FileId fileId;
    private final DeployStatus status;

    public FileInfo(FileId fileId, DeployStatus status) {
        this.fileId = fileId;
        this.status = status;
    }

    public static JSONObject toJson(FileInfo info) throws FileIdException, JSONException {
        // Uses the same fileName and status keys that FileEntry.fromJson reads; the status goes
        // out as its toString text.
        return new JSONObject().put("fileName", FileId.toJson(info.fileId)).put("status", info.status.toString());
    }
}
