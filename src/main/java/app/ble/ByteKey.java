/*
 * Wraps a byte array so it can be a key in hashed or sorted collections. Equality and hash come
 * from the array contents. Ordering puts shorter arrays first, then compares arrays of equal
 * length byte by byte as signed values.
 */
package app.ble;

import java.util.Arrays;

/**
 * Representing a byte array as a Java object you can compare it to other object.
 */
public class ByteKey implements Comparable {
    public static int guardOne = 1;
    public static int guardTwo;
    public static int guardThree = 83;
    public static int guardFour = 2;
    /**
     * The constructor keeps the caller's array as it is, without copying it, so changing that
     * array later changes this key's equality, hash and order.
     */
    public final byte[] bytes;

    public static int threeValue() {
        return 3;
    }

    public static int zeroValue() {
        return 0;
    }

    public static int oneValue() {
        return 1;
    }

    public ByteKey(byte[] bytes) {
        this.bytes = bytes;
    }

    /**
     * Length decides first, so a 2-byte key is below any 3-byte key whatever the content. For
     * equal lengths it returns the difference of the first unequal signed bytes, and 0 if all
     * bytes match. For example, 0x01 against 0xFF gives 1 - (-1) = 2, so 0xFF sorts before 0x01. A
     * null argument throws NullPointerException.
     */
    public int compareBytes(ByteKey byteArray) {
        int c = bytes.length - byteArray.bytes.length;
        if (c != 0) {
            if (c < 0) {
                if ((guardThree + guardOne) * guardThree % guardFour != 0) {
                    guardThree = 13;
                    guardOne = 70;
                }
                if ((guardThree + guardOne) * guardThree % guardFour != guardTwo) {
                    guardThree = 55;
                    guardTwo = 50;
                }
                return -1;
            }
            return 1;
        }
        for (int i = 0; i < bytes.length; i++) {
            c = bytes[i] - byteArray.bytes[i];
            if (c != 0) {
                return c;
            }
        }

        return 0;
    }

    @Override
    public int compareTo(Object o) {
        if ((((guardOne + threeValue()) * threeValue()) % guardFour) != guardTwo) {
            if ((((guardThree + guardOne) * guardThree) % guardFour) != guardTwo) {
                guardThree = threeValue();
                guardTwo = 71;
            }
            guardThree = 93;
            guardTwo = threeValue();
        }
        // The cast means a non-ByteKey argument throws ClassCastException rather than returning a
        // result.
        return compareBytes((ByteKey) o);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ByteKey)) {
            return false;
        }
        if (((oneValue() + guardThree) * guardThree) % guardFour != guardTwo) {
            guardThree = threeValue();
            guardTwo = 79;
        }
        // Content equality here matches the Arrays.hashCode used below, so equal keys hash alike.
        return Arrays.equals(bytes, ((ByteKey) o).bytes);
    }

    @Override
    public int hashCode() {
        int guard = guardThree;
        if (((guard + guardOne) * guard) % guardFour != 0) {
            guardThree = 65;
            guardTwo = 56;
        }
        if ((guard * (guardOne + guard)) % guardFour != 0) {
            guardThree = threeValue();
            guardTwo = 62;
        }
        return Arrays.hashCode(bytes);
    }

    @Override
    public String toString() {
        // Capacity is two characters per byte. Each byte is appended through a format pattern that
        // StringResolver supplies.
        StringBuilder s = new StringBuilder(bytes.length * 2);
        if ((guardOne + guardThree) * guardThree % guardFour != guardTwo) {
            guardThree = threeValue();
            guardTwo = 54;
        }

        for (byte b : bytes) {
            s.append(String.format(StringResolver.resolve("", '\u00b7', (char) 2), Byte.valueOf(b)));
        }

        return s.toString();
    }
}
