/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.hce), which is not in the
 * repository and not served; only the members its callers use. The SDK's host card emulation service; the card is the software vault, not reached here.
 */
package com.assaabloy.mobilekeys.api.hce;

import android.nfc.cardemulation.HostApduService;
import android.os.Bundle;

public class HceService extends HostApduService {
    /** No vault answers here: every command gets "file not found" (6A82). */
    @Override
    public byte[] processCommandApdu(byte[] command, Bundle extras) {
        return new byte[]{(byte) 0x6A, (byte) 0x82};
    }

    @Override
    public void onDeactivated(int reason) {
    }
}
