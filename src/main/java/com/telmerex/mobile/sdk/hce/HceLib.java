/*
 * Wraps an NfcConnectivity service manager and passes its events on to a single HceCallback,
 * tagging each event with the HCE library source. Callers construct the object, set the callback,
 * call initialize, and then add, enable, disable or remove services by id and AID mode. Outside
 * bypass mode, each such call returns false or does nothing until initialize has run; in bypass
 * mode most of them return true without any manager. Enable and disable are serialized by a
 * one-permit semaphore. The calling method takes the permit, and after a success the manager's
 * onAidEnabled or onAidDisabled event releases it on a private handler thread once the callback
 * has run. APDU, transaction and state events are forwarded on the thread that reports them.
 */
package com.telmerex.mobile.sdk.hce;

import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;

import com.telmerex.mobile.sdk.common.AidException;
import com.telmerex.mobile.sdk.common.HceCallback;

import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

public class HceLib implements HceEventListener {

    private static boolean logEnabled;
    private static final AidException.HceSource librarySource = AidException.HceSource.LibSourceHce;
    private static final boolean bypassHce = HceLog.isBypassEnabled(); // skips the HCE service manager when set

    private Context context;
    private NfcConnectivity serviceManager;
    /**
     * Set true by initialize in both modes; isServiceActive needs it together with a manager.
     */
    private boolean initialized = false;

    /**
     * Starts null, so the first adapter-state report is never treated as a repeat.
     * onHceStateChanged also sets it to on when initialization finishes.
     */
    private HceStates.NfcAdapterState nfcState;
    private HceStates.HceState hceState;

    /**
     * Thread on which the enable and disable events run the callback and release the lock.
     */
    private HandlerThread thread;
    private Handler handler;
    private HceCallback callback;
    /**
     * One permit shared by the caller thread and the handler thread. It is taken in enableService
     * or disableService and is given back either there on failure or later by onAidEnabled or
     * onAidDisabled after a success.
     */
    private Semaphore lock;



    public HceLib(Context context) {


        if (logEnabled) logDebug("INIT HCE Lib");
        this.context = context;
        initialized = false;
        lock = new Semaphore(1);
        // The thread must be started before getLooper is called, because a HandlerThread that is
        // not running has no looper to give the Handler.
        thread = new HandlerThread("com.telmerex.mobile.sdk.plugin.telmerex_reader.hce.hce_lib");
        thread.start();
        handler = new Handler(thread.getLooper());

        if (logEnabled) logDebug("HCE Lib THREAD ID: "+thread.getThreadId());

    }

    public static AidException.HceSource getLibSource() {
        return librarySource;
    }

    /**
     * True in bypass mode without any manager. Otherwise it is false until initialize has created
     * the manager, and after that it is whatever the manager reports for HCE support.
     */
    public synchronized boolean isReady() {
        if (bypassHce) return true;

        if (serviceManager == null) return false;


        return serviceManager.isHceSupported();
    }

    public synchronized boolean isServiceActive(long serviceId, AidException.AidMode aidType) {

        // Guarding on serviceManager as well as initialized covers bypass mode, where
        // initialized is true but no manager is created.
        if (!initialized || serviceManager == null) return false;

        return serviceManager.hasService(serviceId, aidType);
    }

    @Override
    public void onAidAdded(long serviceId, AidException.AidMode aidType) {
        if (logEnabled) logDebug("Callback: nfcConnectivityDidAddAid");
    }

    @Override
    public void onAidEnabled(final long serviceId, final AidException.AidMode aidType) {
        if (logEnabled) logDebug("Callback: nfcConnectivityDidEnableAid");
        // Posted rather than run here, so the client callback runs on the library's handler
        // thread. The permit is released after the callback returns, even when no callback is set,
        // which completes the enable started in enableService.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onServiceEnabled(getLibSource(), serviceId, aidType);
                releaseLock();
            }
        });

    }

    @Override
    public void onAidDisabled(final long serviceId, final AidException.AidMode aidType) {
        if (logEnabled) logDebug("Callback: nfcConnectivityDidDisableAid");
        // Same order as for enable: the callback is notified first, then the permit taken by
        // disableService is released.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null)
                    callback.onServiceDisabled(getLibSource(), serviceId, aidType);
                releaseLock();
            }
        });

    }

    @Override
    public void onAidRemoved(long serviceId, AidException.AidMode aidType) {
        if (logEnabled) logDebug("Callback: nfcConnectivityDidRemoveAid");
    }

    private void releaseLock(){
        lock.release();
    }

    /**
     * In bypass mode no manager is built and the callback is told at once that the library is not
     * activated, so a callback set after this call never sees that report. Otherwise the manager
     * is built with this object as its event listener. A construction failure is rethrown as
     * HceLibException and leaves initialized unchanged.
     */
    public synchronized void initialize() throws HceLibException {
        if (bypassHce) {
            initialized = true;
            notifyLibState(AidException.HceLibState.LibStateErrorNotActivated);
        } else {
            try {
                serviceManager = new NfcConnectivity(context, this);
                initialized = true;
            } catch (HceManagerException e) {
                throw new HceLibException(e);
            }
        }

        hceState = HceStates.HceState.HceStateUnknown;

        /**
         * Start HCE Service
         */
        if ((serviceManager != null) && (initialized)) {
            serviceManager.start();
        }
    }

    /**
     * Asks the manager to remove every service. It does nothing before initialize or in bypass
     * mode, and it leaves the callback, thread and lock as they are.
     */
    public synchronized void stop() {
        if (serviceManager != null)
            serviceManager.removeAllServices(false);

    }

    /**
     * Unlike enable and disable, this takes no permit, so it does not wait for an earlier enable
     * or disable event.
     */
    public synchronized boolean removeService(long serviceId, AidException.AidMode aidType) throws HceLibException {
        if (logEnabled) logDebug("Remove Service " + serviceId);

        if (bypassHce) return true;

        if (serviceManager == null) return false;

        try {
            serviceManager.removeService(serviceId, aidType, false);
        } catch (HceManagerException e) {
            throw new HceLibException("Error during enable HCE service", e);
        }

        return true;
    }

    /**
     * Waits at most 1000 ms for the permit. A timeout and an interrupt both end in
     * HceLibException, and in neither case is the permit held afterwards.
     */
    private void acquireLock() throws HceLibException {
        try {
            if (!lock.tryAcquire(1000, TimeUnit.MILLISECONDS)){
                if (logEnabled) logDebug("Error while acquire the lock");
                throw new HceLibException("Error while acquire the lock");
            }
        } catch (InterruptedException e) {
                if (logEnabled) logDebug("Error while acquire the lock");
            throw new HceLibException("Error while acquire the lock");
        }
    }


    /**
     * On success the permit stays held and is returned only when the manager reports onAidEnabled,
     * so a second enable or disable that comes within 1000 ms with no event in between throws. The
     * method keeps this object's monitor while it waits, but the posted event releases the permit
     * without taking that monitor, so the wait can still end. A false result or an exception from
     * the manager releases the permit here before throwing.
     */
    public synchronized boolean enableService(long serviceId, AidException.AidMode aidType) throws HceLibException {
        if (logEnabled) logDebug("Enable Service " + serviceId);

        if (bypassHce) return true;

        if (serviceManager == null) return false;

        // HCE support is checked before the permit is taken, so an unsupported device returns
        // false without blocking.
        if (!serviceManager.isHceSupported()) return false;

        try {
            acquireLock();
            if (!serviceManager.enableService(serviceId, aidType)){
                releaseLock();
                throw new HceLibException("Error during enable HCE service");
            }
        } catch (HceManagerException e) {
            releaseLock();
            throw new HceLibException("Error during enable HCE service", e);
        }

        return true;
    }

    /**
     * Returns the manager's answer. The permit is kept only when that answer is true, to be
     * released by onAidDisabled, and it is released here when the answer is false or the manager
     * throws.
     */
    public synchronized boolean disableService(long serviceId, AidException.AidMode aidType) throws HceLibException {
        if (logEnabled) logDebug("Disable Service " + HceLog.bytesToHex(HceLog.longToBytes(serviceId)));

        if (bypassHce) return true;

        boolean disabled = false;

        if (serviceManager == null) return false;

        try {
            acquireLock();
            disabled = serviceManager.disableService(serviceId, aidType, false);
            if (!disabled){
                releaseLock();
            }
        } catch (HceManagerException e) {
            releaseLock();
            throw new HceLibException("Error during disable HCE service", e);
        }

        return disabled;
    }

    /**
     * A null argument is refused with false and leaves any earlier callback in place, so the
     * callback cannot be cleared through this method.
     */
    public synchronized boolean setCallback(HceCallback hceCallback) {
        if (hceCallback == null) return false;

        callback = hceCallback;
        return true;
    }

    public synchronized boolean addService(long serviceId, AidException.AidMode aidType) throws HceLibException {
        if (logEnabled) logDebug("Add Service " + serviceId);


        if (bypassHce) return true;

        if (serviceManager == null) return false;

        try {
            serviceManager.addService(serviceId, aidType);
        } catch (HceManagerException e) {
            throw new HceLibException("Error during enable HCE service", e);
        }
        return true;
    }

    /**
     * Forwarded at once on the reporting thread, not through the handler, and without touching the
     * lock.
     */
    @Override
    public void onApduSent(long serviceId, AidException.AidMode aidType, byte[] apdu, UUID transactionId) {
        if (callback != null)
            callback.onApduSent(AidException.HceSource.LibSourceHce, serviceId, aidType, apdu, transactionId);
    }

    /**
     * Response bytes are dropped without error in bypass mode or before initialize.
     */
    public synchronized void sendResponse(long serviceId, AidException.AidMode aidType, byte[] apdu) {
        if (bypassHce) return;

        if (serviceManager == null) return;

        serviceManager.sendData(serviceId, aidType, apdu);
    }

    /**
     * State changes are lost while no callback is set.
     */
    private void notifyLibState(AidException.HceLibState state) {
        if (callback != null)
            callback.onLibStateChanged(librarySource, state);
    }

    private void logDebug(String msg) {
        HceLog.log("HceLib", msg);
    }

    /**
     * A state equal to the last recorded one is ignored, and only the off state is acted on: it is
     * recorded and reported as not activated. For example, Off followed by Off yields one report.
     * After HceStateInitDone sets the adapter to on, the next Off is reported again.
     */
    @Override
    public void onNfcAdapterStateChanged(HceStates.NfcAdapterState state) {

        if (logEnabled) logDebug("New HCE adapter state: " + state.toString());

        if (state == this.nfcState) return;

        switch (state) {
            case NfcAdapterStateOff:
                this.nfcState = HceStates.NfcAdapterState.NfcAdapterStateOff;
                notifyLibState(AidException.HceLibState.LibStateErrorNotActivated);
                break;
        }
    }

    @Override
    public void onHceStateChanged(HceStates.HceState state) {

        this.hceState = state;

        if (logEnabled) logDebug("New HCE state: " + hceState.toString());

        // HceStateInit and HceStateIdle have no case of their own, so they reach the default and
        // are reported as a general error.
        switch (state) {
            case HceStateUnknown:
                notifyLibState(AidException.HceLibState.LibStateUnknown);
                break;
            case HceStateInitDone:
                this.nfcState = HceStates.NfcAdapterState.NfcAdapterStateOn;
                notifyLibState(AidException.HceLibState.LibStateInitDone);
                break;
            case HceStateNotActive:
                notifyLibState(AidException.HceLibState.LibStateDisabled);
                break;
            case HceStateActive:
                notifyLibState(AidException.HceLibState.LibStateEnabled);
                break;
            case HceStateConnected:
                notifyLibState(AidException.HceLibState.LibStateConnected);
                break;
            case HceStateDisconnected:
                notifyLibState(AidException.HceLibState.LibStateDisconnected);
                break;
            case HceStateErrorNotSupported:
                notifyLibState(AidException.HceLibState.LibStateErrorNotSupported);
                break;
            case HceStateErrorGeneral:
                notifyLibState(AidException.HceLibState.LibStateErrorGeneral);
                break;
            default:
                notifyLibState(AidException.HceLibState.LibStateErrorGeneral);
        }

    }

    @Override
    public void onApduReceived(long serviceId, AidException.AidMode aidType, byte[] apdu, UUID transactionId) {

        if (callback != null)
            callback.onApduReceived(AidException.HceSource.LibSourceHce, serviceId, aidType, apdu, transactionId);

    }

    @Override
    public void onTransactionDone(long serviceId, AidException.AidMode aidType, UUID transactionId) {

        if (callback != null)
            callback.onTransactionDone(AidException.HceSource.LibSourceHce, serviceId, aidType, transactionId);

    }



}
