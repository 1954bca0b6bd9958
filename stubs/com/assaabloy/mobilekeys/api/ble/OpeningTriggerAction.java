/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. What an opening trigger decides for a scanned reader.
 */
package com.assaabloy.mobilekeys.api.ble;

public class OpeningTriggerAction {
    public enum OpeningAction {
        OPEN,
        NONE
    }

    private final OpeningAction action;

    public OpeningTriggerAction(OpeningAction action) {
        this.action = action;
    }

    public OpeningAction action() {
        return action;
    }
}
