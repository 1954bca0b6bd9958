/*
 * Keeps the response list exactly as passed, without copying, in the order given.
 */
package app.ble;

import com.assaabloy.seos.access.apdu.ApduResult;

import java.util.List;

/** The responses to a {@link ScriptRequest}, in order. */
public final class ScriptResult {
    private final List<ApduResult> results;

    public ScriptResult(List<ApduResult> results) {
        this.results = results;
    }
}
