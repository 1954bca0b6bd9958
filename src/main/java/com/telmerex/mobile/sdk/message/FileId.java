/*
 * Identifies a file by a project id plus an opaque byte id, and computes a text key from both at
 * construction. Byte arrays are copied on the way in and on the way out, so callers never share
 * the internal array. Equality and hashing use the project id and the byte contents. toJson and
 * fromJson convert to and from an object with a numeric projectId and a Base64 fileId, and rethrow
 * Base64 failures as JSONException.
 */
package com.telmerex.mobile.sdk.message;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

import com.telmerex.mobile.sdk.core2.Base64Exception;
import com.telmerex.mobile.sdk.core2.ErrorFactory;

public final class FileId {

    /**
     * Starts as an empty array; setFileId replaces it with a copy, and a null argument there
     * throws NullPointerException.
     */
    private byte[] fileId = new byte[0];
    /**
     * Set only in the constructor, so a later setProjectId or setFileId call leaves it describing
     * the original values.
     */
    private String key;
    private long projectId;

    public String getKey() {
        return this.key;
    }

    public byte[] getFileId() {
        return this.fileId.clone();
    }

    public long getProjectId() {
        return this.projectId;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj != null) {
            if (FileId.class == obj.getClass()) {
                if (obj == this) {
                    return true;
                }
                FileId fileID = (FileId) obj;
                // key is not compared; it is derived from these same two fields.
                return this.projectId == fileID.projectId && Arrays.equals(this.fileId, fileID.fileId);
            }
        }
        return false;
    }

    public int hashCode() {
        return (((((this.fileId != null ? Arrays.hashCode(this.fileId) : 0) + 18500) + 500) * 37) + Long.valueOf(this.projectId).hashCode()) + (((this.fileId != null ? Arrays.hashCode(this.fileId) : 0) + 18500) + 500);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("SDK FileName with project Id ");
        sb.append(this.projectId);
        sb.append(" and File ID ");
        sb.append(ErrorFactory.encode(this.fileId));
        return sb.toString();
    }

    public void setFileId(byte[] bArr) {
        this.fileId = bArr.clone();
    }

    public void setProjectId(long j) {
        this.projectId = j;
    }

    public FileId(long projectId, byte[] fileId) {
        setProjectId(projectId);
        setFileId(fileId);
        // The key is derived from the project id bytes followed by the file id bytes.
        byte[] bytes = ErrorFactory.toBytes(this.projectId);
        byte[] sourceKey = this.fileId.clone();
        // The combined array holds the projectId bytes first, then the file bytes at offset
        // bytes.length; for a 4-byte file id the array is bytes.length + 4 long.
        byte[] bArr = new byte[(bytes.length + this.fileId.length)];
        System.arraycopy(bytes, 0, bArr, 0, bytes.length);
        System.arraycopy(sourceKey, 0, bArr, bytes.length, sourceKey.length);
        this.key = ErrorFactory.encode(ErrorFactory.digest(bArr));
    }

    public static JSONObject toJson(FileId v) throws JSONException {
        JSONObject j = new JSONObject();

        j.put("projectId", v.projectId);
        try {
            j.put("fileId", ErrorFactory.encodeBase64(v.fileId));
        } catch (Base64Exception e) {
            throw new JSONException(e.getDetails().toString());
        }

        return j;
    }

    public static FileId fromJson(JSONObject j) throws JSONException {
        try {
            long projectId = j.getLong("projectId");
            byte[] fileId = ErrorFactory.decodeBase64(j.getString("fileId"));

            return new FileId(projectId, fileId);
        } catch (Base64Exception e) {
            throw new JSONException(e.getDetails().toString());
        }
    }

}
