/*
 * Handles a deploy request given as JSON: each fileList entry is decoded from Base64 and added
 * under the main file id, then the store is committed, flushed and reloaded, and the main file is
 * registered as a reader. Any exception, including bad JSON found before the transaction starts,
 * triggers a rollback attempt and is returned as an error response rather than thrown.
 */
package com.telmerex.mobile.sdk.filehandling;

import com.telmerex.mobile.sdk.codec.ByteCodec;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.lcapi.ResponseBuilder;
import com.telmerex.mobile.sdk.lcapi.SessionState2;
import com.telmerex.mobile.sdk.storage.Environment2;
import com.telmerex.mobile.sdk.storage2.StorageException;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * LC_DEPLOY_2: stores a main file and its sub files (Base64 data), each with the main file's id, in
 * one storage transaction and
 * registers the main file's reader.
 */
public class DeployHandler extends FileHelper {

    public static JSONObject deploy(JSONObject parameters, Environment2 fileStore, SessionState2 interfaceRegistry) {
        try {
            FileId main = FileId.fromJson(parameters.getJSONObject("mainFileName"));
            JSONArray files = parameters.getJSONArray("fileList");
            // Nothing is written before this point, so a missing mainFileName or fileList fails
            // without touching the store.
            fileStore.beginTransaction();
            for (int i = 0; i < files.length(); ++i) {
                JSONObject fileOb = files.getJSONObject(i);
                FileId file = FileId.fromJson(fileOb.getJSONObject("fileName"));
                // Every file, the main one included if it is listed, is stored with the main
                // file's id as its owner.
                fileStore.addFile(file, main, ByteCodec.decode(fileOb.getString("data")));
            }
            fileStore.commit();
            fileStore.flush();
            fileStore.reload();
            // optBoolean gives false when divEnabled or bleEnabled is absent; the reader is
            // registered only after the files are committed.
            interfaceRegistry.registerReader(main, false, parameters.optBoolean("divEnabled"), parameters.optBoolean("bleEnabled"));
            return ResponseBuilder.successResponse("LC_DEPLOY_2");
        } catch (Exception e) {
            // The rollback can run with no transaction begun or after a commit; its own failure is
            // dropped so that the original exception is reported.
            try { fileStore.rollback(); } catch (StorageException sbe) {}
            return ResponseBuilder.errorResponse("LC_DEPLOY_2", e);
        }
    }
}
