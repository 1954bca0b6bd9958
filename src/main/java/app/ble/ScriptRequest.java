/*
 * Keeps the command list by reference, without a copy, so later changes to the caller's list show
 * through getScript.
 */
package app.ble;

import com.assaabloy.seos.access.apdu.ApduCommand;

import java.util.List;

/** A script of command APDUs for the Seos applet. */
public final class ScriptRequest {
    private final List<ApduCommand> script;

    public ScriptRequest(List<ApduCommand> script) {
        this.script = script;
    }

    public List<ApduCommand> getScript() {
        return script;
    }
}
