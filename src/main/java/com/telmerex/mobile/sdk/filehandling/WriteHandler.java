/*
 * Overwrites part of a stored file: the Base64 data is decoded, placed at dataOffset in a copy of
 * the record, and the whole record is written back, followed by commit, flush and reload. On any
 * exception a rollback is attempted, its own failure is ignored, and an error response is
 * returned.
 */
package com.telmerex.mobile.sdk.filehandling;

import com.telmerex.mobile.sdk.codec.ByteCodec;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.lcapi.ResponseBuilder;
import com.telmerex.mobile.sdk.storage.Environment2;
import com.telmerex.mobile.sdk.storage.FileRecord;
import com.telmerex.mobile.sdk.storage2.StorageException;

import org.json.JSONObject;

/**
 * LC_WRITE: writes whole 16-byte pages (Base64 data) into a file in one storage transaction.
 */
public class WriteHandler extends FileHelper {

    public static JSONObject write(JSONObject parameters, Environment2 fileStore) {
        try {
            FileId file = FileId.fromJson(parameters.getJSONObject("fileName"));
            long offset = parameters.getLong("dataOffset");
            // The data is decoded before the transaction begins, so bad Base64 fails without a
            // transaction.
            byte[] data = ByteCodec.decode(parameters.getString("data"));
            fileStore.beginTransaction();
            FileRecord record = openFile(file, fileStore);
            // The clone leaves the bytes held by the FileRecord unchanged; only the copy is
            // patched and written.
            byte[] bytes = record.getRecord().clone();
            validateRange(data.length, offset, bytes.length);
            // Example: 16 bytes of data at offset 32 replace bytes 32 to 47. The record's length
            // never changes, so the data must fit inside it.
            System.arraycopy(data, 0, bytes, (int) offset, data.length);
            fileStore.writeFile(file, bytes);
            fileStore.commit();
            fileStore.flush();
            fileStore.reload();
            return ResponseBuilder.successResponse("LC_WRITE");
        } catch (Exception e) {
            try { fileStore.rollback(); } catch (StorageException sbe) {}
            return ResponseBuilder.errorResponse("LC_WRITE", e);
        }
    }
}
