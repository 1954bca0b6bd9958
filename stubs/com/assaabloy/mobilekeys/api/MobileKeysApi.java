/*
 * Stand-in for the ASSA ABLOY Mobile Keys SDK (com.assaabloy.mobilekeys.api), which is not in the
 * repository and not served; only the members the app calls. The SDK's entry point: set up with the
 * application id of the hotel's ASSA key store, it gives the endpoint's mobile keys and the
 * reader (lock) connection controller, the SDK's own app.ble.ReaderControllerImpl. The readers are
 * devices and none is ever in range here: its opening trigger has seen no reader and opens none.
 */
package com.assaabloy.mobilekeys.api;

import android.content.Context;

import app.ble.EventBus;
import app.ble.NetworkReaderControllerImpl;
import app.ble.ReaderControllerImpl;

import com.assaabloy.mobilekeys.api.ble.OpeningTriggerMediator;
import com.assaabloy.mobilekeys.api.ble.OpeningType;
import com.assaabloy.mobilekeys.api.ble.Reader;
import com.assaabloy.mobilekeys.api.ble.ScanConfiguration;
import com.assaabloy.mobilekeys.api.hce.NfcParameters;
import com.assaabloy.mobilekeys.api.network.NetworkParameters;

import java.util.Collections;
import java.util.List;

public class MobileKeysApi {
    private static final MobileKeysApi INSTANCE = new MobileKeysApi();

    private String applicationId;
    private MobileKeys mobileKeys;
    private ReaderConnectionController readerConnectionController;

    public static MobileKeysApi getInstance() {
        return INSTANCE;
    }

    public synchronized void initialize(Context context, String applicationId) {
        if (mobileKeys != null && java.util.Objects.equals(applicationId, this.applicationId)) return;
        this.applicationId = applicationId;
        mobileKeys = new MobileKeys();
        OpeningTriggerMediator noReaderInRange = new OpeningTriggerMediator() {
            public List<Reader> listReaders() { return Collections.emptyList(); }
            public void openReader(Reader reader, OpeningType openingType) { }
        };
        // The app scans from its unlock thread (startScanning); a network reader's socket waits in ms.
        NetworkParameters socketTimeouts = new NetworkParameters() {
            public int connectionTimeout() { return 5000; }
            public int packetTimeout() { return 2000; }
        };
        readerConnectionController = new ReaderControllerImpl(context, new ScanConfiguration(noReaderInRange, true),
                new NfcParameters() { }, new NetworkReaderControllerImpl(socketTimeouts, EventBus.getInstance(context)));
    }

    public synchronized boolean isInitialized() {
        return mobileKeys != null;
    }

    public synchronized MobileKeys getMobileKeys() {
        return mobileKeys;
    }

    public synchronized ReaderConnectionController getReaderConnectionController() {
        return readerConnectionController;
    }
}
