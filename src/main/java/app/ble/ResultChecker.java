/*
 * A static guard that turns any command status other than NO_ERROR into a SeosException.
 */
package app.ble;

import com.assaabloy.seos.access.apdu.StatusWord;
import com.assaabloy.seos.access.commands.CommandResult;
import com.assaabloy.seos.access.util.SeosException;

/** Fails when a Seos command did not succeed. */
public final class ResultChecker {
    private ResultChecker() {
    }

    public static void check(CommandResult<?> result, String what) throws SeosException {
        if (result.getStatus() != StatusWord.NO_ERROR) {
            // With what set to "select", the message reads "select: " followed by the status.
            throw new SeosException(what + ": " + result.getStatus());
        }
    }
}
