/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. The tap opening trigger: with no reader in
 * range no tap is ever scanned, so it never decides to open.
 */
package com.assaabloy.mobilekeys.api.ble;

import android.content.Context;

public class TapOpeningTrigger {
    public TapOpeningTrigger(Context context) {
    }

    public void onNoReadersInRange() {
    }

    public OpeningTriggerAction onScanReceived(Reader reader) {
        return new OpeningTriggerAction(OpeningTriggerAction.OpeningAction.NONE);
    }

    public void onSessionFinished(String address, OpeningStatus status, OpeningType openingType) {
    }
}
