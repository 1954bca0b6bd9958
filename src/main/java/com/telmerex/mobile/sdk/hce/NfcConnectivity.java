/*
 * Manages host card emulation on Android. At construction it checks whether the device and the app
 * manifest support HCE. It keeps a list of services keyed by id and AID mode, and registers or
 * unregisters each service's AID with the platform CardEmulation for the handler component.
 * Adapter on/off broadcasts, reader traffic from the bound exchange service and public enable or
 * disable calls all feed updateHceState, a state machine that reports transitions to the
 * HceEventListener and applies requests queued while NFC was off or a reader was present. The
 * service list is guarded by a separate lock object; methods that hold both monitors take the
 * instance monitor first. start must follow construction to bind the exchange service, and until
 * that connection arrives outgoing data is dropped.
 */
package com.telmerex.mobile.sdk.hce;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.nfc.NfcAdapter;
import android.nfc.cardemulation.CardEmulation;
import android.os.Bundle;
import android.os.IBinder;
import android.os.RemoteException;
import android.util.ArrayMap;

import com.telmerex.mobile.sdk.common.AidException.AidMode;
import com.telmerex.mobile.sdk.hce.HceStates.HceState;
import com.telmerex.mobile.sdk.hce.HceStates.NfcAdapterState;
import com.telmerex.mobile.sdk.services.nfc.hce.NfcHceExchange;
import com.telmerex.mobile.sdk.services.nfc.hce.NfcHceHandler;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.UUID;

/**
 * Implements HceLibCallback so the bound exchange service can deliver reader events straight to
 * this object once the service connection registers it.
 */
public final class NfcConnectivity implements HceLibCallback {
    private static final String TAG = "NfcConnectivity";

    /**
     * Class-wide switch checked before every debug message, so no log strings are built while it
     * is false.
     */
    private static boolean logEnabled;

    /**
     * Fixed two-byte reply sent back to the reader when incoming data names an unknown service or
     * one that is not enabled.
     */
    private static final byte[] errorResponse = new byte[]{
            (byte) 0x6f, (byte) 0x00
    };

    private Context context = null;
    private HceEventListener callback = null;
    private PackageManager packageManager = null;
    private NfcAdapter nfcAdapter = null;
    private CardEmulation cardEmulation = null;

    /**
     * Cached adapter on/off result, refreshed by isNfcAdapterEnabled from recheckStatesAndServices
     * and onInterfaceChanged.
     */
    private boolean nfcEnabled;
    private boolean hceSupported;
    /**
     * Set by onDataReceived and cleared by onStatusChanged or any settled adapter change; while
     * true, enable and disable requests are stored as busy states instead of touching the AID
     * registration.
     */
    private boolean readerConnected;
    /**
     * Gate for leaving HceStateInit: updateHceState evaluates support and NFC state only after a
     * recheck or an adapter-on event has set it, and clears it again when NFC is found off.
     */
    private boolean stateChecked;

    private HceState hceState;
    private NfcAdapterState nfcAdapterState;

    /**
     * The list is synchronized, but every iteration and lookup also holds lock, because iterating
     * a synchronized list is not atomic on its own.
     */
    private List<HceService2> services;
    private final Object lock;

    private ComponentName hceHandlerComponent;
    private ComponentName hceExchangeComponent;
    private Intent serviceIntent;

    /**
     * Last status value passed to onStatusChanged, initialised to 255 in the constructor.
     */
    private int statusCode;
    /**
     * Session of the most recent incoming APDU; sendData attaches it to onApduSent, so every reply
     * is tagged with the last session seen.
     */
    private UUID sessionId;

    /**
     * Static, so the bound exchange interface and its bound flag are shared by every instance of
     * this class in the process.
     */
    private static HceExchangeInterface hceService = null;
    private static boolean hceServiceBound;

    /**
     * Reference to the outer instance for the anonymous classes below, where this would name the
     * inner object.
     */
    private final NfcConnectivity self = this;
    /**
     * Reacts only to adapter state broadcasts; the intermediate turning-on and turning-off states
     * fall through the switch, so onInterfaceChanged runs once per settled on or off state.
     */
    private final BroadcastReceiver adapterStateReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();

            if (!action.equals(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED)) {
                return; // unknown action, ignore
            }

            // A broadcast without the state extra is treated as the adapter being off.
            int adapterState = intent.getIntExtra(NfcAdapter.EXTRA_ADAPTER_STATE, NfcAdapter.STATE_OFF);
            boolean informInterface = false;
            switch (adapterState) {
                case NfcAdapter.STATE_ON:
                    nfcAdapterState = NfcAdapterState.NfcAdapterStateOn;
                    informInterface = true;
                    break;

                case NfcAdapter.STATE_OFF:
                    nfcAdapterState = NfcAdapterState.NfcAdapterStateOff;
                    informInterface = true;
                    break;
            }

            if (informInterface)
                onInterfaceChanged();
        }
    };

    private ServiceConnection hceServiceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            if (logEnabled)
                logDebugMessage(self, "on Service Connected");
            // Wraps the raw binder in the exchange interface and publishes it in the static fields
            // that sendData checks before sending.
            hceService = HceExchangeInterface.Stub.fromBinder(service);
            hceServiceBound = true;
            try {
                // Registers this object so the exchange service can call onAidDataReceived,
                // onDataReceived, onStatusChanged and onDisconnected; a RemoteException here is
                // only logged.
                getHceService().register(self);
            } catch (RemoteException e) {
                if (logEnabled)
                    logDebugMessage(self, "Remote Exception");
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            if (logEnabled)
                logDebugMessage(self, "on Service Disconnected");
            // Clearing both fields makes sendData drop outgoing data until a new connection
            // arrives.
            hceService = null;
            hceServiceBound = false;
        }
    };

    /**
     * Undoes start and the constructor by unbinding the exchange service and unregistering the
     * adapter receiver. Each step has its own try because Android throws when the connection is
     * not bound or the receiver not registered, for example on a second call, and one failure must
     * not skip the other step.
     */
    private void releaseResources() {
        if (context != null) {
            if (hceServiceConnection != null) {
                try {
                    context.unbindService(hceServiceConnection);
                } catch (Exception e) {
                    if (logEnabled)
                        logDebug("Error while unbind service :" + e);
                }
            }
            if (adapterStateReceiver != null) {
                try {
                    context.unregisterReceiver(adapterStateReceiver);
                } catch (Exception e) {
                    if (logEnabled)
                        logDebug("Error while unregister receiver :" + e);
                }
            }
        }
    }

    /**
     * Validates both arguments, resolves the adapter and CardEmulation, registers for adapter
     * broadcasts and probes HCE support, so construction on a device without NFC fails. Any
     * exception inside the try, including the HceManagerExceptions it throws itself, leaves
     * wrapped in a new HceManagerException.
     */
    public NfcConnectivity(Context context, HceEventListener callback) throws HceManagerException {
        if (logEnabled) logDebug("Create NfcConnectivity");

        if (context == null)
            throw new HceManagerException("Context not valid");

        if (callback == null)
            throw new HceManagerException("Callback Object is not valid");

        this.context = context;
        this.callback = callback;

        try {
            packageManager = context.getPackageManager();
            nfcAdapter = NfcAdapter.getDefaultAdapter(context);
            if (nfcAdapter == null)
                throw new HceManagerException("No NFC support found");

            cardEmulation = CardEmulation.getInstance(nfcAdapter);
            if (cardEmulation == null)
                throw new HceManagerException("No Card emulation support found");

            // Handler component whose dynamic AIDs are registered, and exchange component that
            // start binds to.
            hceHandlerComponent = new ComponentName(context, NfcHceHandler.class);
            hceExchangeComponent = new ComponentName(context, NfcHceExchange.class);
        } catch (Exception e) {
            throw new HceManagerException(e);
        }

        IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
        // releaseResources is the matching unregister for this receiver.
        context.registerReceiver(adapterStateReceiver, filter);

        hceState = HceState.HceStateInit;
        // Computed once here and cached; the probe in checkHceConfig may briefly register and then
        // withdraw a test AID.
        hceSupported = checkHceSupport();
        services = Collections.synchronizedList(new ArrayList<HceService2>());
        nfcEnabled = false;
        stateChecked = false;
        lock = new Object();
        statusCode = 255;
    }

    /**
     * Starts the exchange service so it outlives the binding, binds with BIND_AUTO_CREATE, then
     * runs the first full state check. Binding completes asynchronously, so getHceService returns
     * null until onServiceConnected runs.
     */
    public void start() {
        serviceIntent = new Intent(context, NfcHceExchange.class);
        context.startService(serviceIntent);
        context.bindService(serviceIntent, hceServiceConnection, Context.BIND_AUTO_CREATE);
        recheckStatesAndServices();
    }

    public synchronized boolean isHceSupported() {
        return hceSupported;
    }

    @Override
    public void onDisconnected() throws RemoteException {
        // Silent removal unregisters AIDs without onAidRemoved callbacks; services for which
        // isHceBusy holds are skipped by removeService and stay listed.
        removeAllServices(true);
        releaseResources();
    }

    @Override
    public void onAidDataReceived(long serviceId, byte aidType, String uuid, byte[] aidData) throws RemoteException {
        if (logEnabled)
            logDebug("--> Data in HCE Lib received:\n" + HceLog.toHexString(aidData));

        AidMode mode = AidMode.ProjectIdMode;

        // Type byte 0x01 selects MobileAppIdMode; any other value, including 0x00, stays
        // ProjectIdMode.
        if (aidType == 0x01)
            mode = AidMode.MobileAppIdMode;

        // Lookup and state check share one hold of lock so the service cannot change between them;
        // a rejected request is answered through sendData, so onApduSent still fires for the error
        // reply.
        synchronized (lock) {
            HceService2 service = findService(serviceId, mode);

            if (service == null) {
                if (logEnabled)
                    logDebug("Service not found");
                sendData(serviceId, mode, errorResponse);
                return;
            }

            if (service.getState() != ServiceState.ServiceStateEnabled) {
                if (logEnabled)
                    logDebug("Service has wrong state -> State:" + service.getState());
                sendData(serviceId, mode, errorResponse);
                return;
            }
        }

        // UUID.fromString throws IllegalArgumentException for a malformed string, which leaves
        // sessionId unchanged and skips both listener calls.
        sessionId = UUID.fromString(uuid);
        if (callback != null) {
            // The listener gets the APDU and the end-of-transaction notice back to back, outside
            // lock, both tagged with the same session id.
            callback.onApduReceived(serviceId, mode, aidData, sessionId);
            callback.onTransactionDone(serviceId, mode, sessionId);
        }
    }

    @Override
    public void onDataReceived(long serviceId, byte aidType, byte[] data) throws RemoteException {
        if (logEnabled)
            logDebug("--> Connected to reader");

        // The arguments are ignored: any data from the exchange service only marks the reader as
        // present, which moves HceStateActive to HceStateConnected in updateHceState.
        setReaderConnected(true);
        updateHceState();
    }

    @Override
    public void onStatusChanged(int status) throws RemoteException {
        statusCode = status;
        // Any status change counts as the reader leaving; in HceStateConnected the state machine
        // then reports HceStateDisconnected, returns to HceStateActive and applies requests queued
        // during the session.
        setReaderConnected(false);
        updateHceState();
    }

    private void logDebug(String message) {
        HceLog.log(TAG, message);
    }

    private void logException(Throwable throwable) {
        HceLog.log(TAG, throwable);
    }

    /**
     * Returns true at once when HceLog forces HCE; otherwise it needs the system HCE feature and a
     * passing checkHceConfig. Any runtime exception from these checks counts as unsupported.
     */
    private boolean checkHceSupport() {
        try {
            if (HceLog.isHceForced())
                return true;

            if (nfcAdapter == null)
                return false;

            boolean hceFeature = packageManager.hasSystemFeature(PackageManager.FEATURE_NFC_HOST_CARD_EMULATION);

            if (logEnabled)
                logDebug("HCE Support: Package Manager reports " + hceFeature);

            if (!hceFeature)
                return false;

            boolean config = checkHceConfig();

            if (logEnabled)
                logDebug("HCE Support: Check config reports " + config);

            if (!config)
                return false;

            if (logEnabled)
                logDebug("HCE Support: HCE supported ");

            return true;
        } catch (Exception e) {
            if (logEnabled)
                logDebug(e.getLocalizedMessage());

            return false;
        }
    }

    /**
     * Verifies the manifest entry of the handler service, then proves that AID registration works
     * by registering a test AID and withdrawing it again.
     */
    private boolean checkHceConfig() {
        if (packageManager == null)
            return false;

        ServiceInfo serviceInfo;

        try {
            serviceInfo = packageManager.getServiceInfo(hceHandlerComponent, PackageManager.GET_META_DATA);
            Bundle metadata = serviceInfo.metaData;
            boolean hce = false;

            String permission = serviceInfo.permission;

            // The handler must be protected by BIND_NFC_SERVICE and carry the host_apdu_service
            // metadata key, and the app must contain an xml resource named apduservice;
            // getIdentifier returns 0 when that resource is absent.
            if (permission != null && permission.equals("android.permission.BIND_NFC_SERVICE")) {
                Set<String> keys = metadata.keySet();

                for (String key : keys) {
                    if (key.equals("android.nfc.cardemulation.host_apdu_service")) {
                        int identifier = context.getResources().getIdentifier("apduservice", "xml", context.getPackageName());

                        if (identifier != 0)
                            hce = true;
                    }
                }
            }

            // Fetched only so that a missing exchange service declaration raises
            // NameNotFoundException and fails the check.
            serviceInfo = packageManager.getServiceInfo(hceExchangeComponent, 0);

            if (!hce)
                return false;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }

        // The handler's current dynamic AIDs are read first so the probe can append to them and
        // restore them afterwards.
        List<String> aids = cardEmulation.getAidsForService(hceHandlerComponent, CardEmulation.CATEGORY_OTHER);

        if (aids == null)
            aids = new ArrayList<String>();

        // A throwaway service with id 0 in ProjectIdMode supplies the probe AID.
        HceService2 tmpService = new HceService2(0, AidMode.ProjectIdMode);

        String filterAid = null;
        try {
            filterAid = tmpService.getAid();
        } catch (HceLibException e) {
            if (logEnabled)
                logDebug(e.getLocalizedMessage());
        }

        aids.add(filterAid);

        // registerAidsForService replaces the whole list for the category, so the probe submits
        // the existing AIDs plus the test AID. On success the test AID is dropped again and the
        // old list restored, or the category cleared when it was empty. Example: with no prior
        // AIDs the list becomes [probe], then empty, so removeAidsForService runs. The returned
        // status reflects only the probe registration.
        boolean status = cardEmulation.registerAidsForService(hceHandlerComponent, CardEmulation.CATEGORY_OTHER, aids);

        if (status) {
            aids.remove(filterAid);

            if (aids.size() == 0)
                cardEmulation.removeAidsForService(hceHandlerComponent, CardEmulation.CATEGORY_OTHER);
            else
                cardEmulation.registerAidsForService(hceHandlerComponent, CardEmulation.CATEGORY_OTHER, aids);
        }

        return status;
    }

    private synchronized boolean isNfcAdapterEnabled() {
        // Reset first so nfcAdapterState also reads off when no adapter exists; it becomes on only
        // when the adapter reports enabled.
        nfcAdapterState = NfcAdapterState.NfcAdapterStateOff;

        if (nfcAdapter == null) {
            if (logEnabled)
                logDebug("No NFC Adapter found");
            return false;
        }

        boolean enabled = nfcAdapter.isEnabled();
        if (enabled)
            nfcAdapterState = NfcAdapterState.NfcAdapterStateOn;

        return enabled;
    }

    private synchronized void recheckStatesAndServices() {
        nfcEnabled = isNfcAdapterEnabled();

        // Lets a machine still in HceStateInit evaluate support and NFC state in the following
        // updateHceState.
        stateChecked = true;

        if (logEnabled)
            logDebug("checkNfcAdapterState/recheckStatesAndServices");

        updateHceState();
    }

    /**
     * Two-phase state machine. The first switch only moves HceStateInit, once stateChecked is set,
     * to HceStateErrorNotSupported or HceStateInitDone, or keeps Init with stateChecked cleared
     * when NFC is off. The second switch acts on the possibly new state in the same call. Example:
     * HCE supported, NFC on, one service queued as not-ready: Init becomes InitDone and is
     * reported, enableQueuedServices registers the AID and reports Active, and the later Active
     * check sees no change.
     */
    private synchronized void updateHceState() {
        switch (hceState) {
            case HceStateInit:
                if (stateChecked) {
                    if (!hceSupported) {
                        hceState = HceState.HceStateErrorNotSupported;
                        if (callback != null)
                            callback.onHceStateChanged(hceState);
                    } else if (!nfcEnabled) {
                        hceState = HceState.HceStateInit;
                        stateChecked = false;

                        if (callback != null)
                            callback.onNfcAdapterStateChanged(nfcAdapterState);
                    } else {
                        hceState = HceState.HceStateInitDone;
                        if (callback != null)
                            callback.onHceStateChanged(hceState);
                    }
                }
                break;
        }

        if (logEnabled)
            logDebug("recheckStatesAndServices: state: " + hceState);

        switch (hceState) {
            case HceStateInitDone: {
                if (logEnabled) {
                    logDebug("------------------------");
                    logDebug("HCE Lib Init");
                    logDebug(" -> HCE HW enabled:" + nfcEnabled);
                    logDebug(" -> HCE supported:" + hceSupported);
                    logDebug(" -> HCE connected:" + readerConnected);
                    logDebug("------------------------");
                }

                // the HCE library is initialized; check support and NFC state
                if (!hceSupported) {
                    hceState = HceState.HceStateErrorNotSupported;

                    if (callback != null)
                        callback.onHceStateChanged(hceState);
                } else if (!nfcEnabled) {
                    hceState = HceState.HceStateInit;
                    stateChecked = false;

                    if (callback != null)
                        callback.onNfcAdapterStateChanged(nfcAdapterState);
                } else {
                    enableQueuedServices();
                    enablePendingServices();
                    disablePendingServices();

                    if (hasActiveServices() && hceState != HceState.HceStateActive) {
                        hceState = HceState.HceStateActive;

                        if (callback != null)
                            callback.onHceStateChanged(hceState);
                    }
                }
            }
            break;

            // NotActive is transient: the next pass settles to Idle, or to Init when NFC is off.
            case HceStateNotActive:
                hceState = HceState.HceStateIdle;
                if (!isNfcEnabled())
                    hceState = HceState.HceStateInit;
                break;

            case HceStateActive:
                // With a reader present Active becomes Connected; if no service is enabled the
                // state then drops to NotActive, even after Connected was reported, and the final
                // check collapses it.
                if (readerConnected) {
                    hceState = HceState.HceStateConnected;
                    if (callback != null)
                        callback.onHceStateChanged(hceState);
                }

                if (!hasActiveServices()) {
                    hceState = HceState.HceStateNotActive;
                    if (callback != null)
                        callback.onHceStateChanged(hceState);
                }
                break;

            case HceStateIdle: {
                // Idle applies queued requests only while NFC is on and becomes Active once any
                // service is enabled.
                if (nfcEnabled) {
                    enableQueuedServices();
                    enablePendingServices();
                    disablePendingServices();

                    if (hasActiveServices()) {
                        hceState = HceState.HceStateActive;
                        if (callback != null)
                            callback.onHceStateChanged(hceState);
                    }
                }
            }
            break;

            case HceStateConnected:
                if (logEnabled)
                    logDebug("in state connected, connected:" + readerConnected);

                // Once readerConnected is cleared, Disconnected is reported, the state returns to
                // Active, and with NFC on the requests stored during the session are applied.
                if (!readerConnected) {
                    hceState = HceState.HceStateDisconnected;
                    if (callback != null) {
                        if (logEnabled)
                            logDebug("in state connected, but no longer connected");
                        callback.onHceStateChanged(hceState);
                    }

                    hceState = HceState.HceStateActive;

                    if (nfcEnabled) // re-enable enabled-pending and disable disabled-pending services...
                    {
                        if (logEnabled)
                            logDebug("checkForPendingHceNotReadyEnabledServices");
                        enableQueuedServices();

                        if (logEnabled)
                            logDebug("checkForPendingEnabledServices");
                        enablePendingServices();

                        if (logEnabled)
                            logDebug("checkForPendingDisabledServices");
                        disablePendingServices();
                    }
                }

                if (logEnabled)
                    logDebug("in state connected, has active services:" + hasActiveServices());

                if (!hasActiveServices()) {
                    hceState = HceState.HceStateNotActive;
                    if (callback != null)
                        callback.onHceStateChanged(hceState);
                }

                if (logEnabled)
                    logDebug("in state connected, done");
                break;

            case HceStateDisconnected:
                // Reports Disconnected, then settles to Active, or to Idle with a second report
                // when no service remains enabled.
                hceState = HceState.HceStateDisconnected;
                if (callback != null)
                    callback.onHceStateChanged(hceState);

                hceState = HceState.HceStateActive;

                // check, if there are active services left...
                if (!hasActiveServices()) {
                    hceState = HceState.HceStateIdle;
                    if (callback != null)
                        callback.onHceStateChanged(hceState);
                }
                break;
        }

        // Final collapse: NotActive may be reported, but it is never the stored state when this
        // method returns.
        if (hceState == HceState.HceStateNotActive) {
            hceState = HceState.HceStateIdle;
            if (!isNfcEnabled())
                hceState = HceState.HceStateInit;
        }

        if (logEnabled)
            logDebug("end of function");
    }

    /**
     * Runs on every settled adapter on or off broadcast. With NFC off, enabled services move to
     * the not-ready state so enableQueuedServices can restore them later; with NFC on,
     * stateChecked lets a machine in Init advance. The listener hears the adapter state only after
     * the state machine has run.
     */
    private synchronized void onInterfaceChanged() {
        if (logEnabled)
            logDebug("Interface change detected..");

        nfcEnabled = isNfcAdapterEnabled();

        if (!nfcEnabled) {
            markHceNotReadyServices();
        } else
            stateChecked = true;

        if (nfcAdapterState != null) {
            // Both settled states clear readerConnected, so a reader session in progress ends with
            // the adapter change.
            switch (nfcAdapterState) {
                case NfcAdapterStateOn:
                case NfcAdapterStateOff:
                    setReaderConnected(false);
                    break;
            }
        }

        updateHceState();

        if (callback != null)
            callback.onNfcAdapterStateChanged(nfcAdapterState);
    }

    private synchronized boolean isReaderConnected() {
        return readerConnected;
    }

    private synchronized void setReaderConnected(boolean connected) {
        readerConnected = connected;
    }

    private synchronized boolean isNfcEnabled() {
        return nfcEnabled;
    }

    /**
     * Takes the instance monitor and then lock, and returns true as soon as one service reports
     * isEnabled.
     */
    private synchronized boolean hasActiveServices() {
        synchronized (lock) {
            for (HceService2 service : services) {
                if (service.isEnabled())
                    return true;
            }
        }

        return false;
    }

    /**
     * Applies enables deferred because NFC was off or HCE not ready. Each pass scans the whole
     * list and keeps the last service for which isEnabledHceNotReady holds, registers its AID and,
     * on success, marks it enabled, reports Active if needed and then onAidEnabled. Passes are
     * capped at the list size read on entry and stop early when no such service is left; with an
     * empty list the single pass finds nothing. A service whose registration fails is picked again
     * in the next pass.
     */
    private void enableQueuedServices() {
        synchronized (lock) {
            boolean serviceFound;
            long serviceId = 0;
            AidMode aidMode = AidMode.MobileAppIdMode;

            int i = 0;
            int j = services.size();

            do {
                serviceFound = false;

                for (HceService2 service : services) {
                    if (service.isEnabledHceNotReady()) {
                        serviceId = service.getServiceId();
                        aidMode = service.getAidType();
                        serviceFound = true;
                    }
                }

                if (!serviceFound)
                    break;

                HceService2 service = findService(serviceId, aidMode);

                if (service != null) {
                    // enableNfcAid re-submits all current AIDs plus this one, because registration
                    // replaces the category list.
                    if (enableNfcAid(service)) {
                        if (hceState != HceState.HceStateActive) {
                            hceState = HceState.HceStateActive;
                            if (callback != null)
                                callback.onHceStateChanged(hceState);
                        }

                        service.setState(ServiceState.ServiceStateEnabled);

                        if (callback != null)
                            callback.onAidEnabled(serviceId, aidMode);
                    }
                }

                i++;
            }
            while (i < j);
        }
    }

    /**
     * Same scheme for enables deferred while a reader was connected, chosen by isEnabledHceBusy;
     * unlike enableQueuedServices it does not stop early and always makes one pass per service
     * counted on entry, at least one for an empty list.
     */
    private void enablePendingServices() {
        synchronized (lock) {
            boolean serviceFound;
            long serviceId = 0;
            AidMode aidMode = AidMode.MobileAppIdMode;

            int i = 0;
            int j = services.size();

            do {
                serviceFound = false;

                for (HceService2 service : services) {
                    if (service.isEnabledHceBusy()) {
                        serviceId = service.getServiceId();
                        aidMode = service.getAidType();
                        serviceFound = true;
                    }
                }

                if (serviceFound) {
                    HceService2 service = findService(serviceId, aidMode);

                    if (service != null) {
                        if (enableNfcAid(service)) {
                            if (hceState != HceState.HceStateActive) {
                                hceState = HceState.HceStateActive;

                                if (callback != null)
                                    callback.onHceStateChanged(hceState);
                            }

                            service.setState(ServiceState.ServiceStateEnabled);

                            if (callback != null)
                                callback.onAidEnabled(serviceId, aidMode);
                        }
                    }
                }

                i++;
            }
            while (i < j);
        }
    }

    /**
     * Applies disables deferred while a reader was connected, chosen by isDisabledHceBusy, and
     * marks each service disabled once its AID is withdrawn. No callback is sent here;
     * disableService already reported onAidDisabled at request time for services that were not in
     * a pending state.
     */
    private void disablePendingServices() {
        synchronized (lock) {
            boolean serviceFound;
            long serviceId = 0;
            AidMode aidMode = AidMode.MobileAppIdMode;

            int i = 0, j = services.size();

            do {
                // Taking lock again is harmless because Java monitors are reentrant.
                synchronized (lock) {
                    serviceFound = false;
                    for (HceService2 service : services) {
                        if (service.isDisabledHceBusy()) {
                            serviceId = service.getServiceId();
                            aidMode = service.getAidType();
                            serviceFound = true;
                        }
                    }
                }

                if (serviceFound) {
                    HceService2 service = findService(serviceId, aidMode);

                    if (service != null && disableNfcAid(service))
                        service.setState(ServiceState.ServiceStateDisabled);
                }
                i++;
            } while (i < j);
        }
    }

    /**
     * Called when NFC goes off. Each pass takes the last service for which isEnabled holds, moves
     * it to ServiceStateEnabled_HCE_not_ready and reports onAidDisabled, leaving its AID
     * registration untouched so enableQueuedServices can mark it enabled again. Passes are capped
     * at the list size read on entry.
     */
    private void markHceNotReadyServices() {
        synchronized (lock) {
            boolean serviceFound;
            long serviceId = 0;
            AidMode aidMode = AidMode.MobileAppIdMode;

            int i = 0;
            int j = services.size();

            do {
                serviceFound = false;

                for (HceService2 service : services) {
                    if (service.isEnabled()) {
                        serviceId = service.getServiceId();
                        aidMode = service.getAidType();
                        serviceFound = true;
                    }
                }

                if (serviceFound) {
                    HceService2 service = findService(serviceId, aidMode);

                    if (service != null) {
                        service.setState(ServiceState.ServiceStateEnabled_HCE_not_ready);
                        if (callback != null)
                            callback.onAidDisabled(serviceId, aidMode);
                    }
                }

                i++;
            }
            while (i < j);
        }
    }

    /**
     * Linear search returning the first entry that matches both id and mode, so the same id in the
     * other mode is a separate service; most callers already hold lock.
     */
    private HceService2 findService(long serviceId, AidMode aidType) {
        if (logEnabled)
            logDebug("get Service");

        synchronized (lock) {
            if (logEnabled)
                logDebug("get Service with lock");
            for (HceService2 service : services) {
                if ((service.getServiceId() != serviceId) || (service.getAidType() != aidType))
                    continue;

                return service;
            }
            if (logEnabled)
                logDebug("service no found with lock");
        }

        return null;
    }

    /**
     * Reads the handler's current dynamic AIDs, drops this service's AID and writes the rest back;
     * an empty remainder clears the category with removeAidsForService. Returns false without
     * touching the registration when the service cannot produce its AID.
     */
    private boolean disableNfcAid(HceService2 service) {
        List<String> aids = cardEmulation.getAidsForService(hceHandlerComponent, CardEmulation.CATEGORY_OTHER);

        if (aids == null)
            aids = new ArrayList<String>();

        String new_aid;
        try {
            new_aid = service.getAid();
        } catch (HceServiceException e) {
            return false;
        }

        if (aids.contains(new_aid))
            aids.remove(new_aid);
        if (logEnabled)
            logDebug("disable AID on NFC");

        boolean result;
        if (aids.isEmpty())
            result = cardEmulation.removeAidsForService(hceHandlerComponent, CardEmulation.CATEGORY_OTHER);
        else
            result = cardEmulation.registerAidsForService(hceHandlerComponent, CardEmulation.CATEGORY_OTHER, aids);

        if (!result && logEnabled)
            logDebug("error during disable AID on NFC");
        return result;
    }

    /**
     * Adds this service's AID only if absent, so repeated enables do not duplicate it, then
     * re-registers the whole list. Example: with [A] registered, enabling B submits [A, B] and
     * enabling A again submits [A].
     */
    private boolean enableNfcAid(HceService2 service) {
        List<String> aids = cardEmulation.getAidsForService(hceHandlerComponent, CardEmulation.CATEGORY_OTHER);

        if (aids == null)
            aids = new ArrayList<String>();

        String new_aid;
        try {
            new_aid = service.getAid();
        } catch (HceServiceException e) {
            return false;
        }

        if (!aids.contains(new_aid))
            aids.add(new_aid);

        return cardEmulation.registerAidsForService(hceHandlerComponent, CardEmulation.CATEGORY_OTHER, aids);
    }

    /**
     * Creates the entry in ServiceStateAdded or resets an existing entry with the same id and mode
     * to that state, so the list never holds two entries for one key; the listener is told in both
     * cases. No AID is registered here.
     */
    public void addService(long serviceId, AidMode aidMode) throws HceManagerException {
        synchronized (lock) {
            if (logEnabled)
                logDebug("add AID ");

            HceService2 service = findService(serviceId, aidMode);

            if (service != null) {
                service.setState(ServiceState.ServiceStateAdded);
            } else {
                service = new HceService2(serviceId, aidMode);
                service.setState(ServiceState.ServiceStateAdded);
                services.add(service);
            }

            if (callback != null)
                callback.onAidAdded(service.getServiceId(), service.getAidType());
        }
    }

    /**
     * Reader and readiness flags are read before taking lock. With a reader connected the request
     * is stored as a busy enable for enablePendingServices; with NFC off or HCE unsupported it is
     * stored as not-ready for enableQueuedServices; otherwise the AID is registered at once. Only
     * that last case returns true and reports onAidEnabled; an unknown service or failed
     * registration throws. Example: with a reader present the call returns false and no callback
     * comes until the reader leaves.
     */
    public boolean enableService(long serviceId, AidMode aidMode) throws HceManagerException {
        boolean success;
        boolean connected = isReaderConnected();
        boolean ready = isNfcEnabled() && isHceSupported();

        synchronized (lock) {
            if (logEnabled)
                logDebug("enable AID called");

            HceService2 service = findService(serviceId, aidMode);
            success = false;

            if (service == null)
                throw new HceManagerException("Service not found");

            if (connected)
                service.setState(ServiceState.ServiceStateEnabled_HCE_busy);
            else if (!ready) {
                service.setState(ServiceState.ServiceStateEnabled_HCE_not_ready);
            } else {
                success = enableNfcAid(service);

                if (!success)
                    throw new HceManagerException("Unable to enable service with identifier " + service.getServiceId() + " and mode " + service.getAidType());

                service.setState(ServiceState.ServiceStateEnabled);
            }

            if (success) {
                if (callback != null)
                    callback.onAidEnabled(service.getServiceId(), service.getAidType());
            }
        }
        // Runs after lock is released so that, for example, the first enabled service moves Idle
        // to Active.
        updateHceState();
        return success;
    }

    /**
     * Withdraws the AID at once when no reader is connected, throwing if that fails, and returns
     * true; with a reader present it only marks a busy disable for disablePendingServices and
     * returns false.
     */
    public synchronized boolean disableService(long serviceId, AidMode aidMode, boolean silent) throws HceManagerException {
        boolean success = false;

        synchronized (lock) {
            if (logEnabled)
                logDebug("disable AID called");
            HceService2 service = findService(serviceId, aidMode);
            if (service == null)
                throw new HceManagerException("Service not found");

            if (logEnabled)
                logDebug("disable AID called after get service");

            // Captured before the state change; a service in any of these three pending states is
            // disabled without an onAidDisabled callback.
            boolean serviceBeenActive = service.isDisabledHceBusy()
                    || service.isEnabledHceBusy()
                    || service.isEnabledHceNotReady();

            if (!isReaderConnected()) {
                success = disableNfcAid(service);
                if (!success)
                    throw new HceManagerException("Unable to disable service with identifier " + service.getServiceId() + " and mode " + service.getAidType());

                service.setState(ServiceState.ServiceStateDisabled);
            } else
                service.setState(ServiceState.ServiceStateDisabled_HCE_busy);

            if (logEnabled)
                logDebug("disable AID called with status " + success + " pending service: " + serviceBeenActive);
            if (!serviceBeenActive && callback != null) {
                callback.onAidDisabled(service.getServiceId(), service.getAidType());
            }
        }

        updateHceState();
        if (logEnabled)
            logDebug("return disable AID called with status " + success);
        return success;
    }

    /**
     * Services for which isHceBusy holds stay listed and the call returns without error. An
     * enabled service goes through disableService; when that returns false because a reader is
     * connected, the AID is withdrawn directly. An HceManagerException from disableService
     * propagates and the entry stays. With silent the state is forced to disabled and onAidRemoved
     * is skipped; otherwise the state machine runs before the entry is removed.
     */
    public synchronized void removeService(long serviceId, AidMode aidMode, boolean silent) throws HceManagerException {
        synchronized (lock) {
            if (logEnabled)
                logDebug("Remove AID, silent:" + silent);

            HceService2 service = findService(serviceId, aidMode);

            if (service == null)
                throw new HceManagerException("Service not found");
            if (service.isHceBusy()) {
                if (logEnabled)
                    logDebug("service is in busy state..");
                return;
            }
            if (service.isEnabled()) {
                if (!disableService(service.getServiceId(), service.getAidType(), silent))
                    disableNfcAid(service);
                if (silent)
                    service.setState(ServiceState.ServiceStateDisabled);
                else
                    updateHceState();
            }
            services.remove(service);

            if (!silent && callback != null)
                callback.onAidRemoved(service.getServiceId(), service.getAidType());
        }
    }

    public synchronized void removeAllServices(boolean silent) {
        synchronized (lock) {
            if (logEnabled)
                logDebug("Remove all AIDs -> silent:" + silent);
            // Returns without action when cardEmulation or hceHandlerComponent is null.
            if (cardEmulation == null) return;
            if (hceHandlerComponent == null) return;
            // The services are snapshotted first because removeService changes the list during
            // iteration.
            List<HceService2> serviceList = new ArrayList<>(services);
            for (HceService2 service : serviceList) {
                try {
                    // Each failure is swallowed so the remaining services are still processed.
                    removeService(service.getServiceId(), service.getAidType(), silent);
                } catch (HceManagerException e) {
                }
            }
        }
    }

    public boolean hasService(long serviceId, AidMode aidMode) {
        synchronized (lock) {
            HceService2 service = findService(serviceId, aidMode);

            return !(service == null);
        }
    }

    /**
     * Forwards the reply to the bound exchange service; when unbound the data is dropped with only
     * a log line, and a RemoteException is logged. onApduSent fires in every case with the last
     * session id, so it does not confirm delivery.
     */
    public void sendData(long serviceId, AidMode aidType, byte[] aidData) {
        try {
            if (hceServiceBound)
                getHceService().sendData(aidData);
            else if (logEnabled)
                logDebug("Service not found...");
        } catch (RemoteException e) {
            if (logEnabled)
                logException(e);
        }
        if (callback != null)
            callback.onApduSent(serviceId, aidType, aidData, sessionId);
    }

    @Override
    public IBinder asBinder() {
        return null;
    }

    public static boolean isLogEnabled() {
        return logEnabled;
    }

    /**
     * Returns null until the exchange service connects and again after it disconnects.
     */
    public static HceExchangeInterface getHceService() {
        return hceService;
    }

    /**
     * Returns the given instance itself, since self always refers to its own object.
     */
    public static NfcConnectivity getSelf(NfcConnectivity nfcConnectivity) {
        return nfcConnectivity.self;
    }

    /**
     * The static setters return the value they assign.
     */
    public static HceExchangeInterface setHceService(HceExchangeInterface hceService) {
        return NfcConnectivity.hceService = hceService;
    }

    public static boolean setHceServiceBound(boolean hceServiceBound) {
        return NfcConnectivity.hceServiceBound = hceServiceBound;
    }

    /**
     * Runs the adapter-change handling as if a settled state broadcast had arrived.
     */
    public static void notifyInterfaceChanged(NfcConnectivity nfcConnectivity) {
        nfcConnectivity.onInterfaceChanged();
    }

    public static void logDebugMessage(NfcConnectivity nfcConnectivity, String message) {
        nfcConnectivity.logDebug(message);
    }

    /**
     * The next isNfcAdapterEnabled call overwrites the value written here.
     */
    public static NfcAdapterState setNfcAdapterState(NfcConnectivity nfcConnectivity, NfcAdapterState nfcAdapterState) {
        return nfcConnectivity.nfcAdapterState = nfcAdapterState;
    }
}
