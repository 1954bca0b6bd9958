/*
 * Immutable view of one file in a sync response, built by fromJson from the response's JSON.
 */
package com.telmerex.mobile.sdk.model;

import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.failure.FileIdException;
import com.telmerex.mobile.sdk.message.DeployStatus;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A file as a sync response sends it: its id, its state and its content.
 */
public class FileEntry {
    private final FileId fileId;
    private final DeployStatus status;
    private final JSONObject content;

    public FileEntry(FileId fileId, DeployStatus status, JSONObject content) {
        this.fileId = fileId;
        this.status = status;
        this.content = content;
    }

    public FileId getFileId() {
        return fileId;
    }

    public DeployStatus getStatus() {
        return status;
    }

    public JSONObject getContent() {
        return content;
    }

    public static FileEntry fromJson(JSONObject json) throws FileIdException, JSONException {
        // fileName and status are required, and a missing one throws JSONException; a status that
        // is no DeployStatus name makes valueOf throw IllegalArgumentException; content is
        // optional and null when it is missing or not an object.
        return new FileEntry(FileId.fromJson(json.getJSONObject("fileName")),
                DeployStatus.valueOf(json.getString("status")), json.optJSONObject("content"));
    }
}
