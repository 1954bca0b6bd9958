/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access.apdu), which is not in the
 * repository and not served; only the members its callers use. Builds the command APDUs the SDK sends to the Seos applet.
 */
package com.assaabloy.seos.access.apdu;

public final class SeosApduFactory {
    private SeosApduFactory() {
    }

    /** SELECT by name (00 A4 04 00 Lc aid 00). */
    public static ApduCommand selectAidCommand(byte[] aid) {
        byte[] command = new byte[aid.length + 6];
        command[1] = (byte) 0xA4;
        command[2] = 0x04;
        command[4] = (byte) aid.length;
        System.arraycopy(aid, 0, command, 5, aid.length);
        return ApduCommand.parse(command);
    }
}
