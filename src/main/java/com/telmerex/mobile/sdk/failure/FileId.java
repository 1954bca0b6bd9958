/*
 * Identifies a file by a 32-bit project id plus 12 file-id bytes and converts it between three
 * forms. These are a 16-byte array, a Base64 file name made from that array, and a JSON object
 * with projectId and fileId keys. fromFileName and the byte-array constructor turn the name and
 * byte forms back into a FileId. equals and hashCode both use the project id and the file-id
 * bytes.
 */
package com.telmerex.mobile.sdk.failure;

import android.util.Base64;

import java.util.Arrays;

import org.json.JSONException;
import org.json.JSONObject;

public final class FileId {
    private long projectId;
    private byte[] fileIdBytes;
    private String fileName;

    /**
     * fileIdBytes starts out empty, so the field is never null. fileName is derived here once, and
     * later calls to setProjectId or setFileId do not recompute it. Base64 flag 2 (NO_WRAP) keeps
     * the name on a single line.
     */
    public FileId(long projectId, byte[] fileId) throws FileIdException {
        this.fileIdBytes = new byte[0];
        this.setProjectId(projectId);
        this.setFileId(fileId);
        byte[] b = this.toBytes();
        try {
            this.fileName = Base64.encodeToString(b, 2);
        } catch (Exception e) {
            throw new FileIdException("Error while generating Filename object", e);
        }
    }

    public String getFileName() throws FileIdException {
        return this.fileName;
    }

    /**
     * Example: project id 258 with file-id bytes B0 to B11 gives 00 00 01 02 B0 to B11. Only the
     * low 32 bits of the project id are written, in big-endian order, and only the first 12
     * file-id bytes are copied.
     */
    public byte[] toBytes() throws FileIdException {
        byte[] bytes = new byte[16];

        try {
            bytes[0] = (byte)((int)(this.projectId >> 24 & 255L));
            bytes[1] = (byte)((int)(this.projectId >> 16 & 255L));
            bytes[2] = (byte)((int)(this.projectId >> 8 & 255L));
            bytes[3] = (byte)((int)(this.projectId & 255L));
            System.arraycopy(this.fileIdBytes, 0, bytes, 4, 12);
            return bytes;
        } catch (ArrayIndexOutOfBoundsException e) {
            throw new FileIdException("Error while generating filename", e);
        }
    }

    public byte[] getFileId() {
        return (byte[])this.fileIdBytes.clone();
    }

    public long getProjectId() {
        return this.projectId;
    }

    /**
     * Java evaluates arguments left to right, so parseProjectId rejects arrays shorter than 4
     * bytes before extractFileId runs. Bytes 4 to 15 become the file id. If the array is shorter
     * than 16 bytes, copyOfRange fills the missing bytes with zeros, and any bytes past 16 are
     * ignored.
     */
    public FileId(byte[] bytes) throws FileIdException {
        this(parseProjectId(bytes), extractFileId(bytes));
    }

    public boolean equals(Object o) {
        if(this == o) {
            return true;
        } else if(o != null && FileId.class == o.getClass()) {
            FileId fileId = (FileId)o;
            return this.projectId == fileId.projectId && Arrays.equals(this.fileIdBytes, fileId.fileIdBytes);
        } else {
            return false;
        }
    }

    /**
     * Works out to (817 + Arrays.hashCode(fileIdBytes)) * 24 plus the project id's Long hash. It
     * uses the same fields that equals compares.
     */
    public int hashCode() {
        int result1 = 798 + (this.fileIdBytes != null?Arrays.hashCode(this.fileIdBytes):474747) + 19;
        int result2 = result1 * 23 + Long.valueOf(this.projectId).hashCode() + result1;
        return result2;
    }

    public String toString() {
        return "Project Id: " + this.projectId + " FileId: " + toHex(this.fileIdBytes);
    }

    /**
     * Accepts project ids up to 4294967295 (2^32 - 1) and a Base64 fileId that decodes to exactly
     * 12 bytes. Every FileIdException raised inside, including one from the constructor, is
     * rethrown as a JSONException with the same message.
     */
    public static final FileId fromJson(JSONObject json) throws JSONException, FileIdException {
        try {
            long projectId = json.getLong("projectId");
            if(projectId > 4294967295L) {
                throw new FileIdException("Project ID to big > 4294967295");
            } else {
                byte[] encoded = null;

                try {
                    encoded = Base64.decode(json.getString("fileId"), 2);
                } catch (Exception e) {
                    throw new FileIdException("Error while decoding FileId: " + e.getLocalizedMessage());
                }

                if(encoded != null && encoded.length == 12) {
                    return new FileId(projectId, encoded);
                } else {
                    throw new FileIdException("File Id not valid");
                }
            }
        } catch (FileIdException e) {
            throw new JSONException(e.getLocalizedMessage());
        }
    }

    public static JSONObject toJson(FileId fileId) throws JSONException, FileIdException {
        JSONObject json = new JSONObject();

        try {
            json.put("projectId", fileId.getProjectId());
            json.put("fileId", Base64.encodeToString(fileId.getFileId(), 2));
            return json;
        } catch (Exception e) {
            throw new FileIdException("Error while encoding FileId: " + e.getLocalizedMessage());
        }
    }

    /**
     * Reads bytes 0 to 3 as an unsigned big-endian value. Masking each byte with 255 stops sign
     * extension, so bytes FF FF FF FF give 4294967295, not -1.
     */
    private static long parseProjectId(byte[] fileIdBytes) throws FileIdException {
        long ret = 0L;
        if(fileIdBytes.length < 4) {
            throw new FileIdException("byte data must be >=4 not " + fileIdBytes.length);
        } else {
            for(int i = 0; i < 4; ++i) {
                ret = ret << 8 | (long)(fileIdBytes[i] & 255);
            }

            return ret;
        }
    }

    public static final FileId fromFileName(String fileName) throws FileIdException {
        try {
            byte[] decoded = Base64.decode(fileName, 2);
            return new FileId(decoded);
        } catch (Exception e) {
            throw new FileIdException("Error while converting filename to bytes " + e.getLocalizedMessage());
        }
    }

    private static byte[] extractFileId(byte[] fileIdBytes) throws FileIdException {
        try {
            return Arrays.copyOfRange(fileIdBytes, 4, 16);
        } catch (Exception e) {
            throw new FileIdException(e);
        }
    }

    /**
     * Writes two uppercase hex digits per byte, so byte -1 prints as FF; a null array gives an
     * empty string.
     */
    private static String toHex(byte[] byteArray) {
        if(byteArray == null) {
            return "";
        } else {
            StringBuffer hexString = new StringBuffer();

            for(int i = 0; i < byteArray.length; ++i) {
                hexString.append(String.format("%02X", new Object[]{Byte.valueOf(byteArray[i])}));
            }

            return hexString.toString();
        }
    }

    public void setProjectId(long projectId) {
        this.projectId = projectId;
    }

    /**
     * Arrays of 12 or more bytes are accepted and cloned whole; null or shorter input is rejected.
     */
    public void setFileId(byte[] fileId) throws FileIdException {
        if(fileId == null) {
            throw new FileIdException("FileId is not valid (null)");
        } else if(fileId.length < 12) {
            throw new FileIdException("File ID is expected to be 12 bytes long, not " + fileId.length);
        } else {
            this.fileIdBytes = (byte[])fileId.clone();
        }
    }
}
