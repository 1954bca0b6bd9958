package com.oblevex.justinmobile.obscured;

import java.nio.charset.Charset;

/**
 * Utility class to handle bytes and string
 * representation of hexadecimal numbers.
 */
public class HexUtils2 {
    /**
     * Converts the hex string data to a the byte it contains.
     *
     * @param data a valid Hex String
     * @return the byte
     * @throws IllegalArgumentException if the string is null, does not have length 1 or 2 or is not hexadecimal
     */
    public static byte hexToByte(final String data) throws IllegalArgumentException {
        if (data == null) {
            throw new IllegalArgumentException("Null hex data.");
        }
        final int length = data.length();
        if (length != 1 && length != 2) {
            throw new IllegalArgumentException("Hex string must have length 1 or 2 in order to convert to byte");
        }
        // A one-character string is read as a single digit, e.g. "A" gives 0x0A.
        final int result = (length == 1) ?
                hexDigit(data.charAt(0), 0) :
                (hexDigit(data.charAt(0), 0) << 4) | hexDigit(data.charAt(1), 1);
        return (byte) (result & 0xFF);
    }
    /**
     * Check if the string is not hexadecimal
     *
     * @param data the string to check
     *
     * @return {@code true} if the string is NOT hexadecimal, {@code false} otherwise
     */
    public static boolean isNotHex(final String data) {
        return !isHex(data);
    }
    /**
     * Converts the hex string data to a byte array.
     *
     * @param data a valid hex string containing a encoded array
     * @return the byte array
     * @throws IllegalArgumentException if is unable to convert the string
     */
    public static byte[] hexToBytes(final String data) throws IllegalArgumentException {
        if (data == null) {
            throw new IllegalArgumentException("Null hex data.");
        }
        final char[] source = data.toCharArray();
        final int length = source.length;
        if (length == 0) {
            throw new IllegalArgumentException("Empty hex data.");
        }
        if ((length & 1) != 0) {
            throw new IllegalArgumentException("Odd number of characters.");
        }
        final byte[] result = new byte[length >> 1];
        int j = 0;
        for (int i = 0; i < length; i++) {
            // The loop index moves two characters per step, and the error index shows the second
            // character of the pair.
            final int hi = (hexDigit(source[i], i) << 4) |
                    hexDigit(source[++i], i);
            result[j++] = (byte) (hi & 0xFF);
        }
        return result;
    }
    /**
     * Check if the string is hexadecimal
     *
     * @param data the string to check
     *
     * @return {@code true} if the string is hexadecimal, {@code false} otherwise
     */
    public static boolean isHex(final String data) {
        boolean result;
        try {
            // Strings of two characters or fewer go through hexToByte, so a single digit counts as
            // hex even though hexToBytes rejects odd lengths.
            if(data.length() <= 2) {
                hexToByte(data);
            } else {
                hexToBytes(data);
            }
            result = true;
        }
        catch (final Exception e) {
            result = false;
        }
        return result;
    }
    /**
     * Translates a Hex String to UTF-8.
     *
     * @param data a valid Hex String
     * @return a String representation of the HexString
     * @throws IllegalArgumentException if the String does not contain a valid Hex member
     */
    public static String hexToUtf8(final String data) {
        String result = null;
        result = new String(hexToBytes(data), Charset.forName("UTF-8"));
        return result;
    }
    /**
     * Converts a single char to int.
     *
     * @param value the char
     * @param index the index of the char in the input string
     * @return the int representing the char
     * @throws IllegalArgumentException if the char is not a hexadecimal digit
     */
    private static int hexDigit(final char value, final int index) throws IllegalArgumentException {
        // Character.digit accepts upper and lower case, and also Unicode digits in other scripts.
        int result = Character.digit(value, 16);
        if (result == -1) {
            throw new IllegalArgumentException("Illegal hexadecimal character "
                    + value + " at index " + index);
        }
        return result;
    }
}
