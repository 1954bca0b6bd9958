/*
 * Deletes a list of files that belong to one main file, all inside one storage transaction, and
 * returns a JSON response tagged "LC_DELETE_2". deleteFiles parses the request and checks that the
 * named main file really is a main file. It then passes each entry to deleteFile, which checks
 * ownership and an optional precondition before removing the file. Any failure rolls the
 * transaction back, while success commits, flushes and reloads the store. When the main file
 * itself is in the list, its reader registration in the session state is also dropped.
 */
package com.telmerex.mobile.sdk.filehandling;

import com.telmerex.mobile.sdk.codec.ByteCodec;
import com.telmerex.mobile.sdk.codec.CodecException;
import com.telmerex.mobile.sdk.lcapi.ApiException2;
import com.telmerex.mobile.sdk.lcapi.ResponseBuilder;
import com.telmerex.mobile.sdk.lcapi.SessionState2;
import com.telmerex.mobile.sdk.lcapi.StatusCode;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.failure.FileIdException;
import com.telmerex.mobile.sdk.storage.Environment2;
import com.telmerex.mobile.sdk.storage.FileRecord;
import com.telmerex.mobile.sdk.storage2.StorageException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FileDeleter extends FileHelper {

    /**
     * Expects "mainFileName" as a FileId JSON object and "fileList" as an array of objects, each
     * holding "fileName" and optionally a "precondition" string; errors are reported inside the
     * returned object rather than thrown.
     */
    public static JSONObject deleteFiles(JSONObject parameters, Environment2 fileStore, SessionState2 interfaceRegistry) {

        JSONObject result;
        FileId main = null;
        JSONArray files;

        try {

            // A missing key makes org.json throw JSONException, which the first catch below turns
            // into an INVALID_PARAMETER response.
            main = FileId.fromJson(parameters.getJSONObject("mainFileName"));

            files = parameters.getJSONArray("fileList");

            if (files == null)
                throw new ApiException2(StatusCode.INVALID_PARAMETER, "no fileList");

            // An empty list is rejected so that a request with nothing to delete never reports
            // success.
            if (files.length() < 1)
                throw new ApiException2(StatusCode.INVALID_PARAMETER, "empty fileList");

            // Every removal below runs in this transaction, and both catch blocks roll it back.
            fileStore.beginTransaction();

            FileRecord mainFile = null;

            // openFile throws FILE_NOT_FOUND when the main file does not exist; a record that
            // exists but is not a main file is rejected on the next line.
            mainFile = openFile(main, fileStore);
            if(!mainFile.isMainFile())
                throw new ApiException2(StatusCode.INVALID_MAIN_OR_SUBFILE_USAGE, mainFile.getStatus().getMessage());

            FileId file;
            JSONObject fileOb;
            byte[] precondition;

            for (int i = 0; i < files.length(); ++i) {

                // Reset on each pass so that a precondition from an earlier entry never carries
                // over to an entry that has none.
                precondition = null;

                fileOb = files.getJSONObject(i);

                file = FileId.fromJson(fileOb.getJSONObject("fileName"));

                // Only a present key triggers decoding: a CodecException maps to
                // INVALID_PARAMETER, and any other exception in this block, including the
                // ApiException2 from the else branch, is rewrapped as GENERAL_ERROR.
                if (fileOb.has("precondition")) {
                    try {
                        if (fileOb.getString("precondition") != null)
                            precondition = ByteCodec.decode(fileOb.getString("precondition"));
                        else
                            throw new ApiException2(StatusCode.GENERAL_ERROR, "invalid precondition object");
                    }
                    catch (CodecException we) {
                        throw new ApiException2(StatusCode.INVALID_PARAMETER, we.getLocalizedMessage());
                    }
                    catch(Exception e) {
                        throw new ApiException2(StatusCode.GENERAL_ERROR, e.getLocalizedMessage());
                    }
                }

                // Throws on the first failing entry, so later entries are not processed and
                // control goes to the rollback below.
                deleteFile(file, main, fileStore, precondition);

                // Deleting the main file itself also unregisters its reader, while removing a
                // sub-file leaves the registration in place.
                if(file.equals(main))
                    interfaceRegistry.unregisterReader(file);
            }

            // Commit, flush and reload run in this order, and only after every entry has
            // succeeded.
            fileStore.commit();

            fileStore.flush();

            fileStore.reload();

            result = ResponseBuilder.successResponse("LC_DELETE_2");


        } catch (JSONException e) {

            // A failing rollback is ignored so that the original error is still the one reported.
            try { fileStore.rollback();} catch (StorageException sbe) {}

            result = ResponseBuilder.errorResponse("LC_DELETE_2", new ApiException2(StatusCode.INVALID_PARAMETER, e.getLocalizedMessage()));

        } catch(Exception e) {

            try { fileStore.rollback();} catch (StorageException sbe) {}

            result = ResponseBuilder.errorResponse("LC_DELETE_2", e);
        }

        return result;
    }

    /**
     * Opens the record, checks that it belongs to main, compares the optional precondition through
     * the store, then removes the file; every failure leaves this method as an ApiException2.
     */
    private static void deleteFile(FileId file, FileId main, Environment2 fileStore, byte[] precondition) throws ApiException2 {

        try {
            FileRecord record = openFile(file, fileStore);

            // The record's id is the id of the main file it belongs to, so only the main file and
            // its sub-files pass this check.
            if(!record.getFileId().equals(main))
                throw new ApiException2(StatusCode.INVALID_MAIN_OR_SUBFILE_USAGE, record.getStatus().getMessage());

            if (precondition != null) {

                // On a mismatch, the error carries the record's stored precondition as its detail.
                if(!fileStore.checkPrecondition(record.getPrecondition(), precondition))
                    throw new ApiException2(StatusCode.FILE_WRONG_PRECONDITION, record.getPrecondition());
            }

            fileStore.removeFile(file);

        } catch(StorageException sbe) {
            // Any StorageException, including one from removeFile, is reported as FILE_NOT_FOUND
            // with the FileId bytes; if those bytes cannot be produced, GENERAL_ERROR is used
            // instead.
            try {
                throw new ApiException2(StatusCode.FILE_NOT_FOUND, file.toBytes());
            }
            catch(FileIdException fie) {
                throw new ApiException2(StatusCode.GENERAL_ERROR, fie.getLocalizedMessage());
            }
        }
        catch(ApiException2 ae) {
            // Rethrown unchanged so that ownership, precondition and not-found errors keep their
            // status codes instead of becoming GENERAL_ERROR below.
            throw ae;
        }
        catch(Exception e) {
            throw new ApiException2(StatusCode.GENERAL_ERROR, e.getLocalizedMessage());
        }
    }
}
