/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members its callers use and app.ble.ReaderControllerImpl (the
 * SDK's implementation) implements. Scans for readers (locks) over BLE and opens them.
 */
package com.assaabloy.mobilekeys.api;

import android.app.Notification;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;

import java.util.List;

public interface ReaderConnectionController {
    int countReaders();

    void disableHce();

    void disableNetworkOpeningsViaNfc();

    void enableHce();

    void enableNetworkOpeningsViaNfc();

    NetworkParameters getNetworkParameters();

    NfcParameters getNfcParameters();

    ScanConfiguration getScanConfiguration();

    boolean isScanning();

    List<Reader> listReaders();

    void openNetworkReader(String uri);

    void openReader(Reader reader, OpeningType openingType);

    void startForegroundScanning(Notification notification);

    void startScanning();

    void stopScanning();
}
