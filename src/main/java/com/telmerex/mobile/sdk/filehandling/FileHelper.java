/*
 * Shared helpers for file handlers: a range check for page-aligned data access, and a record
 * lookup that turns store failures into ApiException2 status codes.
 */
package com.telmerex.mobile.sdk.filehandling;

import com.telmerex.mobile.sdk.lcapi.ApiException2;
import com.telmerex.mobile.sdk.lcapi.StatusCode;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.storage.Environment2;
import com.telmerex.mobile.sdk.storage.FileMissingException;
import com.telmerex.mobile.sdk.storage.FileRecord;

public class FileHelper {

    // offset and length must cover whole 16-byte pages inside the file
    public static void validateRange(long dataLength, long dataOffset, long fileLength) throws ApiException2 {

        // The checks run in this order, so the first broken rule decides the message; for example,
        // offset 40 with length 16 fails the alignment check because 40 % 16 = 8.
        if (dataOffset < 0)
            throw new ApiException2(StatusCode.INVALID_PARAMETER, "dataOffset out of range");

        // Rejects zero and any length shorter than one page, so an accepted range always covers at
        // least 16 bytes.
        if (dataLength < 16)
            throw new ApiException2(StatusCode.INVALID_PARAMETER, "dataLength out of range");

        if (dataOffset % 16 != 0)
            throw new ApiException2(StatusCode.INVALID_PARAMETER, "dataOffset is not page aligned");

        if (dataLength % 16 != 0)
            throw new ApiException2(StatusCode.INVALID_PARAMETER, "dataLength is not page aligned");

        // The end may equal fileLength: offset 32 with length 16 on a 48-byte file passes, because
        // 32 + 16 = 48.
        if (dataOffset + dataLength > fileLength)
            throw new ApiException2(StatusCode.INVALID_PARAMETER, "dataOffset + dataLength out of file range");
    }

    /**
     * Loads the record with false as the second argument; a missing file becomes FILE_NOT_FOUND
     * carrying the FileId bytes, and any other failure becomes GENERAL_ERROR.
     */
    public static FileRecord openFile(FileId fileName, Environment2 fileStore) throws ApiException2 {

        FileRecord file = null;

        try {
            try {
                file = fileStore.getFileRecord(fileName, false);
            }
            catch (FileMissingException fme) {
                throw new ApiException2(StatusCode.FILE_NOT_FOUND, fileName.toBytes());
            }
        }
        catch(ApiException2 ae) {
            // Keeps the FILE_NOT_FOUND status raised by the inner catch; without this, the generic
            // catch below would rewrap it as GENERAL_ERROR.
            throw ae;
        }
        catch(Exception e) {
            throw new ApiException2(StatusCode.GENERAL_ERROR, e.getLocalizedMessage());
        }

        return file;
    }
}
