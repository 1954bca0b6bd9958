/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK's reader connection controller, which the stand-in
 * MobileKeysApi hands to the app. The readers are devices and none is ever in range here: a scan
 * finds nothing, so no reader connection is opened and no ReaderConnectionListener is called (as
 * with the SDK out of range). HCE and network openings over NFC are switched as the SDK does.
 */
package com.assaabloy.mobilekeys.api;

import android.app.Notification;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;
import com.assaabloy.mobilekeys.api.network.NfcTagNetworkReaderActivity;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import java.util.Collections;
import java.util.List;

final class StandInReaderConnection implements ReaderConnectionController {
    private final Context context;
    private boolean scanning;

    StandInReaderConnection(Context context) {
        this.context = context.getApplicationContext();
    }

    @Override
    public int countReaders() {
        return listReaders().size();
    }

    @Override
    public void disableHce() {
        AndroidComponentUtil.toggleComponent(context, HceService.class, false);
    }

    @Override
    public void disableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.Companion.setEnabled(false);
    }

    @Override
    public void enableHce() {
        AndroidComponentUtil.toggleComponent(context, HceService.class, true);
    }

    @Override
    public void enableNetworkOpeningsViaNfc() {
        NfcTagNetworkReaderActivity.Companion.setEnabled(true);
    }

    /** The app sets up no network reader, NFC or scan configuration. */
    @Override
    public NetworkParameters getNetworkParameters() {
        return null;
    }

    @Override
    public NfcParameters getNfcParameters() {
        return null;
    }

    @Override
    public ScanConfiguration getScanConfiguration() {
        return null;
    }

    @Override
    public synchronized boolean isScanning() {
        return scanning;
    }

    @Override
    public List<Reader> listReaders() {
        return Collections.emptyList();
    }

    @Override
    public void openNetworkReader(String uri) {
    }

    @Override
    public void openReader(Reader reader, OpeningType openingType) {
    }

    @Override
    public synchronized void startForegroundScanning(Notification notification) {
        scanning = true;
    }

    @Override
    public synchronized void startScanning() {
        scanning = true;
    }

    @Override
    public synchronized void stopScanning() {
        scanning = false;
    }
}
