/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api.network), which is not in the
 * repository and not served; only the members its callers use. Opens network readers given by URI.
 */
package com.assaabloy.mobilekeys.api.network;

import android.net.Uri;

public interface NetworkReaderController {
    NetworkParameters networkConfiguration();

    void openNetworkReader(Uri reader);

    boolean openNetworkReaderSynchronous(Uri reader);
}
