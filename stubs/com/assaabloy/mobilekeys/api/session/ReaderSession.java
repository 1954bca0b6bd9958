/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.session), which is not in the
 * repository and not served; only the members its callers use. A session in which a reader's command APDUs are answered.
 */
package com.assaabloy.mobilekeys.api.session;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.Closeable;

public interface ReaderSession extends Closeable {
    boolean isSessionOpen();

    ApduResult process(ApduCommand command);

    @Override
    void close();
}
