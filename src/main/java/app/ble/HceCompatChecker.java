/*
 * Asks the PackageManager whether the NFC host card emulation feature is declared. This reports
 * support only, not whether NFC is switched on.
 */
package app.ble;

import android.content.Context;
import android.content.pm.PackageManager;

/** Whether the phone can emulate a card to NFC readers. */
public final class HceCompatChecker {
    private HceCompatChecker() {
    }

    public static boolean isHceSupported(Context context) {
        return context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);
    }
}
