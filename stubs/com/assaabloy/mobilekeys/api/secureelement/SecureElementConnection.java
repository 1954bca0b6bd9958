/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.secureelement), which is not in the
 * repository and not served; only the members its callers use. A connection to a secure element that holds the Seos applet.
 */
package com.assaabloy.mobilekeys.api.secureelement;

import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;

public interface SecureElementConnection {
    enum UninstallResult {
        OK,
        FAILED
    }

    void open();

    void close();

    String getName();

    boolean isConnectionOpen();

    void registerListener(SecureElementListener listener);

    void unregisterListener(SecureElementListener listener);

    boolean removeVault();

    boolean requiresSelectAid();

    ApduResult select(byte[] aid) throws IOException;

    ApduResult select(byte[] aid, boolean privacy) throws IOException;

    ApduResult send(ApduCommand command) throws IOException;

    UninstallResult uninstall(AsynchronousUninstallParameters parameters);
}
