/*
 * Turns the bytes into a string through ByteUtils2, appends it to the caller's builder and logs
 * the whole accumulated builder at debug level.
 */
package com.oblevex.justinmobile.obscured;

public final class HexLogger {

    public static void appendHexAndLog(byte[] response, StringBuilder hexBuf,
                                Logger logger) {
        String decoded = ByteUtils2.bytesToString(response);
        hexBuf.append(decoded);
        logger.debug(hexBuf.toString());
    }

}
