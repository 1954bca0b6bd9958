package com.oblevex.justinmobile.obscured;

import java.util.Arrays;

/**
 * Wraps a byte array as an identifier and predefines one-byte ids as constants. Equality and
 * hashing go by array content, while ordering converts each array to a long with ByteUtils2.toLong
 * and compares the numbers.
 */
public class FileId implements Comparable<FileId> {

    public static final byte[] ROOT_ID = new byte[] { (byte) 0x00 };
    public static final byte[] APPLICATION_ID = new byte[] { (byte) 0x01 };
    public static final byte[] KEY_ID = new byte[] { (byte) 0x02 };
    public static final byte[] PIN_ID = new byte[] { (byte) 0x03 };
    @Deprecated public static final byte[] LEGACY_ID = new byte[] { (byte) 0x0A };
    public static final byte[] PUBLIC_ID = new byte[] { (byte) 0x0B };
    public static final byte[] SESSION_ID = new byte[] { (byte) 0x10 };

    /**
     * The array is kept exactly as passed, not copied, so changing its contents later changes
     * equals and hashCode, including for an id already used as a map key.
     */
    public byte[] bytes;

    public FileId(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public int compareTo(FileId that) {
        long thisValue = ByteUtils2.toLong(this.bytes);
        long thatValue = ByteUtils2.toLong(that.bytes);

        if (thisValue < thatValue) {
            return -1;
        } else if (thisValue > thatValue) {
            return 1;
        } else {
            return 0;
        }
    }

    @Override
    public boolean equals(Object that) {
        if (that == null) {
            return false;
        }

        if (! (that instanceof FileId)) {
            return false;
        }

        if (!Arrays.equals(this.bytes, ((FileId) that).bytes)) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // The hash follows the byte contents, so arrays that are equal under Arrays.equals give
        // the same hash; e.g. KEY_ID {0x02} gives 17 * 1 + 2 = 19.
        int result = 1;
        for (byte b : bytes) {
            result = 17 * result + b;
        }
        return result;
    }

    @Override
    public String toString() {
        return this.bytes == null ? "" : ByteUtils2.toHex((this.bytes));
    }
}
