/*
 * Answers a read request: the file is opened through FileHelper, and the offset, length and record
 * size go to validateRange before any copy. The slice is returned Base64 encoded in a success
 * response. Nothing is written, so no transaction is opened, and every exception becomes an error
 * response.
 */
package com.telmerex.mobile.sdk.filehandling;

import com.telmerex.mobile.sdk.codec.ByteCodec;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.lcapi.ResponseBuilder;
import com.telmerex.mobile.sdk.storage.Environment2;

import org.json.JSONObject;

import java.util.Arrays;

/**
 * LC_READ_2: reads whole 16-byte pages of a file; the data comes back as Base64.
 */
public class ReadHandler extends FileHelper {

    public static JSONObject read(JSONObject parameters, Environment2 fileStore) {
        try {
            FileId file = FileId.fromJson(parameters.getJSONObject("fileName"));
            long offset = parameters.getLong("dataOffset");
            long length = parameters.getLong("dataLength");
            byte[] record = openFile(file, fileStore).getRecord();
            validateRange(length, offset, record.length);
            // The int casts come after validateRange; for example offset 16 and length 32 copy
            // bytes 16 to 47 of the record.
            byte[] data = Arrays.copyOfRange(record, (int) offset, (int) (offset + length));
            return ResponseBuilder.successResponse("LC_READ_2").put("data", ByteCodec.encode(data));
        } catch (Exception e) {
            return ResponseBuilder.errorResponse("LC_READ_2", e);
        }
    }
}
