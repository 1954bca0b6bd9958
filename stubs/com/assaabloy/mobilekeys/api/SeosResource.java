/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use. A channel that hands command APDUs to the phone and takes its responses.
 */
package com.assaabloy.mobilekeys.api;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.Closeable;

public interface SeosResource extends Closeable {
    void open();

    /** The next command, or null at the end of the stream. */
    ApduCommand read();

    void write(ApduResult result);

    @Override
    void close();
}
