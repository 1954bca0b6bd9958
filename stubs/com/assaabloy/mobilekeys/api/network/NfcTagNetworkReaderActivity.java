/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.network), which is not in the
 * repository and not served; only the members its callers use. The activity that opens a network
 * reader from an NFC tag; its Companion says whether such openings are on.
 */
package com.assaabloy.mobilekeys.api.network;

import android.app.Activity;

public class NfcTagNetworkReaderActivity extends Activity {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private volatile boolean enabled;

        private Companion() {
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }
    }
}
