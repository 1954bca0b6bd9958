/*
 * Stand-in for the ASSA ABLOY Seos library (com.assaabloy.seos.access), which is not in the
 * repository and not served; only the members its callers use. Runs a script of command APDUs against a secure element.
 */
package com.assaabloy.seos.access;

import com.assaabloy.mobilekeys.api.secureelement.SecureElementConnection;
import com.assaabloy.seos.access.apdu.ApduCommand;
import com.assaabloy.seos.access.apdu.ApduResult;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public final class SeosOfflineScriptExecutor {
    private final SecureElementConnection connection;

    public SeosOfflineScriptExecutor(SecureElementConnection connection) {
        this.connection = connection;
    }

    public List<ApduResult> execute(List<ApduCommand> script) throws IOException {
        List<ApduResult> results = new ArrayList<>();
        for (ApduCommand command : script) {
            results.add(connection.send(command));
        }
        return results;
    }
}
