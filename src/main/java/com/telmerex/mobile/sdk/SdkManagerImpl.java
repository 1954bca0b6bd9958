/*
 * Exposes the public SDK manager API as one process-wide instance that forwards each call to a
 * single SdkInternalApi2 core, after mapping public enums and file descriptors to internal types
 * through the private converters at the end of the class. getInstance creates the instance once,
 * binds it to the application context and initialises the core's components, and start must then
 * succeed before the calls that run checkStarted will proceed; some calls also require
 * checkRegistered. Synchronous calls turn each SdkException into a TelmerexMobileSdkException
 * tagged with an operation-specific error. Registration, file add/remove, synchronisation and
 * unregistration instead report failures through the core's notify or clear callbacks and never
 * throw them. Activation and deactivation of files and RF interfaces are serialised on one shared
 * lock.
 */
package com.telmerex.mobile.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;

import com.telmerex.mobile.sdk.api.TelmerexMobileSdkManager;
import com.telmerex.mobile.sdk.api.exception.TelmerexMobileSdkException;
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkBaseEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkPasswordEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkRegistrationEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexMobileSdkSynchronizeEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexNeonFileEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexNeonFileEventListenerV2;
import com.telmerex.mobile.sdk.api.listener.TelmerexReaderEventListener;
import com.telmerex.mobile.sdk.api.listener.TelmerexReaderEventListenerV2;
import com.telmerex.mobile.sdk.api.types.BleOutputPower;
import com.telmerex.mobile.sdk.api.types.BleRole;
import com.telmerex.mobile.sdk.api.types.LcConfirmationMethod;
import com.telmerex.mobile.sdk.api.types.LcMessageMode;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkError;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkPushType;
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkStatus;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFile;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileDefaultMode;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileParameter;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileState;
import com.telmerex.mobile.sdk.api.types.RfInterface;
import com.telmerex.mobile.sdk.core2.ErrorCode;
import com.telmerex.mobile.sdk.core2.ErrorFactory;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.core2.TelmerexMobileSdkImpl;
import com.telmerex.mobile.sdk.core2.SdkException;
import com.telmerex.mobile.sdk.device.DefaultScope;
import com.telmerex.mobile.sdk.device.DeviceAttribute;
import com.telmerex.mobile.sdk.device.KeyEncryptionMode;
import com.telmerex.mobile.sdk.device.TransportType;
import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.message.CertStatus;
import com.telmerex.mobile.sdk.message.DeployStatus;
import com.telmerex.mobile.sdk.message.DestinationType;
import com.telmerex.mobile.sdk.message.FileDefinitionId;
import com.telmerex.mobile.sdk.message.FileId;
import com.telmerex.mobile.sdk.message.FileRequest;
import com.telmerex.mobile.sdk.mapping.NeonFileMapper;
import com.telmerex.mobile.sdk.mapping.StatusFactory;
import com.telmerex.mobile.sdk.registration.RegistrationConfirmation;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Public facade over the SdkInternalApi2 core: each call maps public API types to internal ones, runs
 * the core operation and turns SdkException into TelmerexMobileSdkException carrying a per-operation
 * error.
 */
public class SdkManagerImpl implements TelmerexMobileSdkManager {

    /**
     * Monitor shared by activateFile, deactivateFile, activateRfInterface and
     * deactivateRfInterface, so at most one of those four runs at a time on this instance; every
     * other method runs without it.
     */
    private final Object fileLock;

    /**
     * The single core that every public call delegates to; created in the constructor and never
     * replaced afterwards.
     */
    private SdkInternalApi2 sdk;

    /**
     * Volatile so the unsynchronised first read in getInstance sees a fully constructed manager
     * published by another thread.
     */
    private static volatile TelmerexMobileSdkManager instance;
    private static final Object instanceLock = new Object();

    /**
     * Application context captured by the first successful getInstance call; later calls neither
     * read nor replace it.
     */
    private static Context appContext;


    /**
     * Builds the core, hands it the context, then initialises its components; if that
     * initialisation fails, construction aborts with GENERAL_ERROR, so getInstance never publishes
     * a half-built manager and the next call tries again.
     */
    private SdkManagerImpl(Context context) throws TelmerexMobileSdkException {
        this.sdk = new TelmerexMobileSdkImpl();
        this.sdk.setContext(context);
        this.fileLock = new Object();
        try {
            this.sdk.initializeComponents();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus status = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(status);
        }
    }

    /**
     * Double-checked lazy creation: the fast path returns the published instance without locking,
     * and only the first callers enter the lock. Once an instance exists, the context argument is
     * ignored, even when it is null.
     */
    public static TelmerexMobileSdkManager getInstance(Context context) throws TelmerexMobileSdkException {
        TelmerexMobileSdkManager local = instance;
        if (local == null) {
            synchronized (instanceLock) {
                // Re-read under the lock so a second thread that waited here reuses the instance
                // the first thread just built instead of creating another one.
                local = instance;
                if (local == null) {
                    // A null context is only rejected while no instance exists yet; it becomes
                    // GENERAL_ERROR with an explanatory internal status.
                    if (context == null) {
                        SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Context is null, not valid");
                        TelmerexMobileSdkStatus telmerexMobileSdkStatus = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, status);
                        throw new TelmerexMobileSdkException(telmerexMobileSdkStatus);
                    }
                    // The application context is preferred so the singleton does not hold on to a
                    // short-lived Activity; a Service is accepted as a fallback when it reports no
                    // application context.
                    appContext = context.getApplicationContext();
                    if (appContext == null && context instanceof Service) {
                        appContext = context;
                    }
                    // Covers a non-Service context that returned no application context; it fails
                    // with the same status as a null context.
                    if (appContext == null) {
                        SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Context is null, not valid");
                        TelmerexMobileSdkStatus telmerexMobileSdkStatus = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, status);
                        throw new TelmerexMobileSdkException(telmerexMobileSdkStatus);
                    }
                    // The assignment to the volatile field comes last, after the constructor has
                    // completed, which is what makes the unlocked read on the fast path valid.
                    instance = local = new SdkManagerImpl(appContext);
                }
            }
        }
        return local;
    }

    /**
     * Guard for calls that need the core initialised by start; it raises NOT_STARTED as an
     * SdkException so each caller's catch wraps it with that caller's own public error.
     */
    private void checkStarted() throws SdkException {
        if (!this.sdk.isInitialized()) {
            SdkStatus status = ErrorFactory.create(ErrorCode.NOT_STARTED, "SDK is not started. Call start(...) at least once.");
            throw new SdkException(status, "SDK is not started. Call start(...) at least once.");
        }
    }

    /**
     * Guard for calls that need a backend registration; it raises SDK_NOT_REGISTERED, and callers
     * run it after checkStarted, so an unstarted SDK reports NOT_STARTED first.
     */
    private void checkRegistered() throws SdkException {
        SdkStatus status = ErrorFactory.create(ErrorCode.SDK_NOT_REGISTERED, "SDK is not registered.");
        if (!this.sdk.isRegistered()) {
            throw new SdkException(status, "SDK is not registered.");
        }
    }

    private void beginCall() throws SdkException {
    }

    private void endCall() {
    }

    @Override
    public void activateFile(TelmerexNeonFile file) throws TelmerexMobileSdkException {
        synchronized (this.fileLock) {
            try {
                beginCall();
                checkStarted();
                FileRequest requestedFile = toInternalFile(file);
                this.sdk.activateFile(requestedFile);
            } catch (SdkException e) {
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.ACTIVATE_FILE_FAILED, e);
                throw new TelmerexMobileSdkException(error);
            } finally {
                endCall();
            }
        }
    }

    @Override
    public void activateRfInterface(RfInterface interf) throws TelmerexMobileSdkException {
        synchronized (this.fileLock) {
            try {
                beginCall();
                checkStarted();
                checkRegistered();
                TransportType type = toRfInterfaceType(interf);
                this.sdk.activateInterface(type);
            } catch (SdkException e) {
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.ACTIVATE_RF_INTERFACE_FAILED, e);
                throw new TelmerexMobileSdkException(error);
            } finally {
                endCall();
            }
        }
    }

    @Override
    public void deactivateFile(TelmerexNeonFile file) throws TelmerexMobileSdkException {
        synchronized (this.fileLock) {
            try {
                beginCall();
                checkStarted();
                FileRequest requestedFile = toInternalFile(file);
                this.sdk.deactivateFile(requestedFile, false);
            } catch (SdkException e) {
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.DEACTIVATE_FILE_FAILED, e);
                throw new TelmerexMobileSdkException(error);
            } finally {
                endCall();
            }
        }
    }

    @Override
    public void deactivateRfInterface(RfInterface interf) throws TelmerexMobileSdkException {
        synchronized (this.fileLock) {
            try {
                beginCall();
                checkStarted();
                checkRegistered();
                TransportType type = toRfInterfaceType(interf);
                this.sdk.deactivateInterface(type);
            } catch (SdkException e) {
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.DEACTIVATE_RF_INTERFACE_FAILED, e);
                throw new TelmerexMobileSdkException(error);
            } finally {
                endCall();
            }
        }
    }

    @Override
    public void disableCertificatePinning() throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            this.sdk.disableCertificatePinning();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void enableCertificatePinning() throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            this.sdk.enableCertificatePinning();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public List<TelmerexNeonFile> getAllFiles() throws TelmerexMobileSdkException {
        List<TelmerexNeonFile> result = null;
        try {
            beginCall();
            checkStarted();
            List<FileRequest> internalResult = this.sdk.getFiles();
            // Presized to the core's list; each entry is mapped to a fresh public TelmerexNeonFile.
            result = new ArrayList<TelmerexNeonFile>(internalResult.size());
            for (FileRequest file : internalResult) {
                result.add(NeonFileMapper.toNeonFile(file));
            }
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public List<TelmerexNeonFile> getAllFilesWithState(TelmerexNeonFileState state) throws TelmerexMobileSdkException {
        List<TelmerexNeonFile> result = null;
        try {
            beginCall();
            checkStarted();
            List<FileRequest> internalResult = this.sdk.getFiles();
            DeployStatus _state = toFileState(state);
            result = new ArrayList<TelmerexNeonFile>(internalResult.size());
            for (FileRequest file : internalResult) {
                // Enum identity comparison; because toFileState always returns a non-null
                // constant, files whose own status is null never match.
                if (file.getDeployStatus() != _state) {
                    continue;
                }
                result.add(NeonFileMapper.toNeonFile(file));
            }
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public BleOutputPower getBleOutputPower() throws TelmerexMobileSdkException {
        BleOutputPower result = null;
        try {
            beginCall();
            checkStarted();
            result = this.sdk.getBleOutputPower();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public int getBleRssiConnectionThreshold() throws TelmerexMobileSdkException {
        int result = Integer.MIN_VALUE;
        try {
            beginCall();
            checkStarted();
            result = this.sdk.getRssiThreshold();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public BleRole getCurrentBleRole() throws TelmerexMobileSdkException {
        BleRole result = null;
        try {
            beginCall();
            checkStarted();
            result = this.sdk.getBleRole();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public boolean getLcProjectAddressingMode() throws TelmerexMobileSdkException {
        boolean result = false;
        try {
            beginCall();
            checkStarted();
            result = this.sdk.areInterfacesEnabled();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public int getNumberOfLcMessagesForBackend() throws TelmerexMobileSdkException {
        int result = 0;
        try {
            beginCall();
            checkStarted();
            checkRegistered();
            result = this.sdk.getPendingLcMessageCount();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public String getVersion() {
        return sdk.getSdkVersion();
    }

    @Override
    public void handlePushMessage(Object pushMessage) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            if (pushMessage == null) {
                return;
            }
            String collapseKey = null;
            // For an Android Intent, the collapse key is read from its "collapse_key" extra; an
            // Intent without that extra leaves the key null and returns quietly.
            if (pushMessage instanceof Intent) {
                Intent intent = (Intent) pushMessage;
                if (intent.hasExtra("collapse_key")) {
                    collapseKey = intent.getStringExtra("collapse_key");
                }
            } else {
                // Firebase is looked up by reflection so it stays an optional dependency
                try {
                    // Any failure in this branch returns silently: the Firebase class is absent,
                    // the method is missing, the object is not a RemoteMessage so invoke rejects
                    // it, or the result is not a String.
                    Class<?> clz = Class.forName("com.google.firebase.messaging.RemoteMessage");
                    Method getCollapseKey = clz.getDeclaredMethod("getCollapseKey");
                    collapseKey = (String) getCollapseKey.invoke(pushMessage);
                } catch (Exception e) {
                    return;
                }
            }

            if (collapseKey == null) {
                return;
            }
            if (!collapseKey.equals("synchDevice")) {
                return;
            }
            // synchronizeWithBackend reports its own failures through the synchronise callback, so
            // a push-triggered synchronisation never makes this method throw.
            this.synchronizeWithBackend();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void initiateRegistration(String userName, List<RfInterface> interfaces,
                                     LcConfirmationMethod confirmationMethod) {
        this.initiateRegistration(userName, interfaces, confirmationMethod, null, null);
    }

    @Override
    public boolean isCertificatePinningEnabled() throws TelmerexMobileSdkException {
        boolean isEnabled = false;
        try {
            beginCall();
            checkStarted();
            isEnabled = this.sdk.isCertificatePinningEnabled();
        } catch (Exception e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return isEnabled;
    }

    @Override
    public boolean isDefault(TelmerexNeonFile file, TelmerexNeonFileDefaultMode scope) throws TelmerexMobileSdkException {
        boolean result = false;
        try {
            beginCall();
            checkStarted();
            DefaultScope _scope = toDefaultScope(scope);
            FileRequest requestedFile = toInternalFile(file);
            result = this.sdk.isFileDefaultMode(requestedFile, _scope);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public boolean isRegisteredToBackend() throws TelmerexMobileSdkException {
        boolean result = false;
        try {
            beginCall();
            checkStarted();
            result = this.sdk.isRegistered();
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public boolean isRfInterfaceActive(RfInterface interf) throws TelmerexMobileSdkException {
        boolean result = false;
        try {
            beginCall();
            checkStarted();
            TransportType type = toRfInterfaceType(interf);
            result = this.sdk.isInterfaceActivated(type);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public boolean isRfInterfaceHardwareEnabled(RfInterface interf) throws TelmerexMobileSdkException {
        boolean result = false;
        try {
            beginCall();
            checkStarted();
            TransportType type = toRfInterfaceType(interf);
            result = this.sdk.isInterfaceEnabled(type);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public boolean isRfInterfaceSupported(RfInterface interf) throws TelmerexMobileSdkException {
        boolean result = false;
        try {
            beginCall();
            checkStarted();
            InterfaceFlags interfFlags = this.sdk.getPluginInterfaces();
            switch (interf) {
                case NFC_HCE:
                    result = interfFlags.isHce();
                    break;
                case BLE:
                    result = interfFlags.isBle();
                    break;
                default:
                    return false;
            }
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return result;
    }

    @Override
    public boolean isStarted() throws TelmerexMobileSdkException {
        boolean isStarted = false;
        try {
            beginCall();
            isStarted = this.sdk.isInitialized();
        } catch (Exception e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
        return isStarted;
    }

    @Override
    public void register(String userName) {
        try {
            beginCall();
            checkStarted();
            this.sdk.registerAppAck(userName);
        } catch (SdkException e) {
            this.sdk.notifyRegistrationFinished(e.getStatus());
        } finally {
            endCall();
        }
    }

    @Override
    public void registerForFileEvents(TelmerexNeonFileEventListener listener) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkListener(listener);
            this.sdk.registerListener(listener);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void registerForPasswordEvents(TelmerexMobileSdkPasswordEventListener listener) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkListener(listener);
            this.sdk.registerListener(listener);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void registerForReaderEvents(TelmerexReaderEventListener listener) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkListener(listener);
            this.sdk.registerListener(listener);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void registerForRegistrationEvents(TelmerexMobileSdkRegistrationEventListener listener) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkListener(listener);
            this.sdk.registerListener(listener);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void registerForSdkEvents(TelmerexMobileSdkEventListener listener) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkListener(listener);
            this.sdk.registerListener(listener);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void registerForSynchronizeEvents(TelmerexMobileSdkSynchronizeEventListener listener) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkListener(listener);
            this.sdk.registerListener(listener);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void requestAddFile(TelmerexNeonFile file) {
        try {
            beginCall();
            checkStarted();
            FileRequest requestedFile = null;
            try {
                requestedFile = toInternalFile(file);
            } catch (TelmerexMobileSdkException e) {
                // The inner catch is needed because toInternalFile throws the public exception
                // type, which the outer SdkException handler would not catch.
                SdkStatus TelmerexStatus = ErrorFactory.fromCode(ErrorCode.GENERAL_ERROR);
                this.sdk.notifyAddFileDone(TelmerexStatus);
                return;
            }
            this.sdk.addFile(requestedFile);
        } catch (SdkException e) {
            this.sdk.notifyAddFileDone(e.getStatus());
        } finally {
            endCall();
        }
    }

    @Override
    public void requestRemoveFile(TelmerexNeonFile file) {
        try {
            beginCall();
            checkStarted();
            FileRequest requestedFile = null;
            try {
                requestedFile = toInternalFile(file);
            } catch (TelmerexMobileSdkException e) {
                SdkStatus TelmerexStatus = ErrorFactory.fromCode(ErrorCode.GENERAL_ERROR);
                this.sdk.notifyRemoveFileDone(TelmerexStatus);
                return;
            }
            this.sdk.removeFile(requestedFile);
        } catch (SdkException e) {
            this.sdk.notifyRemoveFileDone(e.getStatus());
        } finally {
            endCall();
        }
    }

    @Override
    public void sendLcMessage(byte[] message, LcMessageMode mode, RfInterface rfInterface) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            checkRegistered();
            byte[] mesageCopy = message.clone();
            KeyEncryptionMode _mode;
            // Only the PLAIN and ENCRYPTED_MACED_FILE_KEYS modes map to an internal key mode; any
            // other mode is rejected before the length check.
            switch (mode) {
                case PLAIN:
                    _mode = KeyEncryptionMode.PLAIN;
                    break;
                case ENCRYPTED_MACED_FILE_KEYS:
                    _mode = KeyEncryptionMode.ENCRYPTED_MACED_FILE_KEYS;
                    break;
                default:
                    SdkStatus status = ErrorFactory.create(ErrorCode.WRONG_PARAMETER, "LC message mode is not supported");
                    TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.LC_MESSAGE_SEND_FAILED, status);
                    // Thrown directly as TelmerexMobileSdkException, so it bypasses the SdkException
                    // catch and keeps this status.
                    throw new TelmerexMobileSdkException(error);
            }

            // The limit is inclusive: a 200-byte message passes, and 201 bytes is rejected as
            // WRONG_PARAMETER under LC_MESSAGE_SEND_FAILED.
            if (mesageCopy.length > 200) {
                SdkStatus status = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
                        "LC message can not be longer than 200 bytes");
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.LC_MESSAGE_SEND_FAILED, status);
                throw new TelmerexMobileSdkException(error);
            }
            TransportType type = toRfInterfaceType(rfInterface);
            this.sdk.sendLcMessage(mesageCopy, _mode, type);

        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.LC_MESSAGE_SEND_FAILED, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void sendLcMessageThroughLcMobileApp(byte[] message) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            checkRegistered();
            byte[] mesageCopy = message.clone();
            // Uses the backend limit of 5120 bytes, which is much larger than the 200-byte limit
            // that applies to direct RF sends.
            boolean msgSizeIsValid = isMessageSizeValid(mesageCopy);
            if (!msgSizeIsValid) {
                SdkStatus status = ErrorFactory.create(ErrorCode.WRONG_PARAMETER, "Message to large");
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.LC_MESSAGE_TO_BACKEND_FAILED, status);
                throw new TelmerexMobileSdkException(error);
            }
            this.sdk.storeMobileLcMessage(mesageCopy, DestinationType.LCMOB, null);

        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.LC_MESSAGE_TO_BACKEND_FAILED, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void sendLcMessageThroughLcProject(byte[] message, TelmerexNeonFile file)
            throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            checkRegistered();
            byte[] mesageCopy = message.clone();
            boolean msgSizeIsValid = isMessageSizeValid(mesageCopy);
            if (!msgSizeIsValid) {
                SdkStatus status = ErrorFactory.create(ErrorCode.WRONG_PARAMETER, "Message to large");
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.LC_MESSAGE_TO_BACKEND_FAILED, status);
                throw new TelmerexMobileSdkException(error);
            }

            FileRequest requestedFile = toInternalFile(file);
            // The resolved file must report a valid state before its id is attached to the stored
            // message; otherwise the call fails with LC_MESSAGE_TO_BACKEND_FAILED.
            if (!requestedFile.hasValidState()) {
                SdkStatus status = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "File in wrong state");
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.LC_MESSAGE_TO_BACKEND_FAILED, status);
                throw new TelmerexMobileSdkException(error);
            }
            this.sdk.storeMobileLcMessage(mesageCopy, DestinationType.LCPROJ, requestedFile.getId());

        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.LC_MESSAGE_TO_BACKEND_FAILED, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void sendPassword(byte[] password, RfInterface rfInterface) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            byte[] passworCopy = password.clone();
            if (passworCopy.length > 200) {
                SdkStatus status = ErrorFactory.create(ErrorCode.WRONG_PARAMETER,
                        "password can not be longer than 200 bytes");
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.PASSWORD_SEND_FAILED, status);
                throw new TelmerexMobileSdkException(error);
            }
            TransportType type = toRfInterfaceType(rfInterface);
            this.sdk.sendPassword(passworCopy, type);

        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.PASSWORD_SEND_FAILED, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void setBleOutputPower(BleOutputPower power) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            this.sdk.setBleOutputPower(power);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void setBleRssiConnectionThreshold(int thresh) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            this.sdk.setRssiThreshold(thresh);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }

    }

    @Override
    public void setDefault(TelmerexNeonFile file, TelmerexNeonFileDefaultMode scope, boolean val) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            DefaultScope _scope = toDefaultScope(scope);
            FileRequest _file = toInternalFile(file);
            this.sdk.setFileDefaultMode(_file, _scope, val);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void setLcProjectAddressingMode(boolean addressingMode) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            this.sdk.setInterfacesEnabled(addressingMode);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void setPushToken(String token, TelmerexMobileSdkPushType type) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkStarted();
            CertStatus _provider = toPushProvider(type);
            this.sdk.updateDevice(token, _provider);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void start(long tenantId, String urlString, String clientId, String clientSecret)
            throws TelmerexMobileSdkException {
        try {
            beginCall();
            this.sdk.initialize(tenantId, clientSecret, clientId, urlString);
        } catch (NullPointerException | SdkException e) {
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        } finally {
            endCall();
        }
    }

    @Override
    public void synchronizeWithBackend() {
        try {
            beginCall();
            checkStarted();
            checkRegistered();
            this.sdk.start();
        } catch (SdkException e) {
            this.sdk.notifySynchronizeFinished(e.getStatus());
        } finally {
            endCall();
        }
    }

    @Override
    public void unregister() {
        try {
            beginCall();
            checkStarted();
            this.sdk.unsubscribe();
        } catch (SdkException e) {
            this.sdk.notifyUnsubscribeFinished(e.getStatus());
        } finally {
            endCall();
        }
    }

    @Override
    public void unregisterAnyEvents(TelmerexMobileSdkBaseEventListener listener) {
        try {
            beginCall();
            if (listener == null) {
                return;
            }
            this.sdk.removeListenerFromAllEvents(listener);
        } catch (SdkException e) {
        } finally {
            endCall();
        }
    }

    @Override
    public void unregisterForFileEvents(TelmerexNeonFileEventListener listener) {
        if (listener == null) {
            return;
        }
        this.sdk.unregisterListener(listener);
    }

    @Override
    public void unregisterForPasswordEvents(TelmerexMobileSdkPasswordEventListener listener) {
        try {
            beginCall();
            if (listener == null) {
                return;
            }
            this.sdk.unregisterListener(listener);
        } catch (SdkException e) {
        } finally {
            endCall();
        }
    }

    @Override
    public void unregisterForReaderEvents(TelmerexReaderEventListener listener) {
        try {
            beginCall();
            if (listener == null) {
                return;
            }
            this.sdk.unregisterListener(listener);
        } catch (SdkException e) {
        } finally {
            endCall();
        }
    }

    @Override
    public void unregisterForRegistrationEvents(TelmerexMobileSdkRegistrationEventListener listener) {
        try {
            beginCall();
            if (listener == null) {
                return;
            }
            this.sdk.unregisterListener(listener);
        } catch (SdkException e) {
        } finally {
            endCall();
        }
    }

    @Override
    public void unregisterForSdkEvents(TelmerexMobileSdkEventListener listener) {
        try {
            beginCall();
            if (listener == null) {
                return;
            }
            this.sdk.unregisterListener(listener);
        } catch (SdkException e) {
        } finally {
            endCall();
        }
    }

    @Override
    public void unregisterForSynchronizeEvents(TelmerexMobileSdkSynchronizeEventListener listener) {
        try {
            beginCall();
            if (listener == null) {
                return;
            }
            this.sdk.unregisterListener(listener);
        } catch (SdkException e) {
        } finally {
            endCall();
        }
    }

    @Override
    public void initiateRegistration(String userName, List<RfInterface> interfaces,
                                     LcConfirmationMethod confirmationMethod, String pushToken, TelmerexMobileSdkPushType pushType) {
        try {
            beginCall();

            checkStarted();
            RegistrationConfirmation _registrationConfirmation;
            // Any confirmation value other than SMS or EMAIL results in no confirmation, just as
            // NONE does.
            switch (confirmationMethod) {
                case SMS:
                    _registrationConfirmation = RegistrationConfirmation.SMS;
                    break;
                case EMAIL:
                    _registrationConfirmation = RegistrationConfirmation.EMAIL;
                    break;
                case NONE:
                    _registrationConfirmation = RegistrationConfirmation.NONE;
                    break;
                default:
                    _registrationConfirmation = RegistrationConfirmation.NONE;
                    break;
            }

            Iterator<RfInterface> iter = interfaces.iterator();

            boolean enableBle = false;
            boolean enableHce = false;

            // Duplicate entries are harmless and other interface values are ignored; for example,
            // [BLE, BLE] gives enableBle true and enableHce false.
            while (iter.hasNext()) {
                RfInterface i = iter.next();
                if (i == RfInterface.BLE) {
                    enableBle = true;
                }
                if (i == RfInterface.NFC_HCE) {
                    enableHce = true;
                }
            }
            InterfaceFlags _interfacefFlags = new InterfaceFlags(enableBle, enableHce);
            CertStatus _pushType = null;
            // A push type that is not recognised aborts the registration with a specific "Unknown
            // Push Token type" status, and loginDevice is never called.
            try {
                _pushType = toPushProvider(pushType);
            } catch (SdkException e) {
                SdkStatus sdkStatus = ErrorFactory.create(ErrorCode.GENERAL_ERROR, "Unknown Push Token type");
                this.sdk.clearPendingRegistration(sdkStatus);
                return;
            }
            this.sdk.loginDevice(userName, pushToken, _pushType, _interfacefFlags,
                    _registrationConfirmation);

        } catch (SdkException e) {
            this.sdk.clearPendingRegistration(e.getStatus());
        } finally {
            endCall();
        }
    }

    @Override
    public void unregisterForFileEvents(TelmerexNeonFileEventListenerV2 listener) {
        try {
            beginCall();
            if (listener == null) {
                return;
            }
            this.sdk.unregisterListener(listener);
        } catch (SdkException e) {
        } finally {
            endCall();
        }
    }

    @Override
    public void unregisterForReaderEvents(TelmerexReaderEventListenerV2 listener) {
        try {
            beginCall();
            if (listener == null) {
                return;
            }
            this.sdk.unregisterListener(listener);
        } catch (SdkException e) {
        } finally {
            endCall();
        }
    }

    @Override
    public void registerForFileEvents(TelmerexNeonFileEventListenerV2 listener) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkListener(listener);
            this.sdk.registerListener(listener);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus status = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(status);
        } finally {
            endCall();
        }
    }

    @Override
    public void registerForReaderEvents(TelmerexReaderEventListenerV2 listener) throws TelmerexMobileSdkException {
        try {
            beginCall();
            checkListener(listener);
            this.sdk.registerListener(listener);
        } catch (SdkException e) {
            TelmerexMobileSdkStatus status = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(status);
        } finally {
            endCall();
        }
    }

    @Override
    public void requestAddFile(TelmerexNeonFile file, List<TelmerexNeonFileParameter> params) {
        try {
            beginCall();
            checkStarted();
            FileRequest requestedFile = null;
            try {
                requestedFile = toInternalFile(file);
            } catch (TelmerexMobileSdkException e) {
                SdkStatus TelmerexStatus = ErrorFactory.fromCode(ErrorCode.GENERAL_ERROR);
                this.sdk.notifyAddFileDone(TelmerexStatus);
                return;
            }
            ArrayList<DeviceAttribute> attrs = null;
            if (params != null) {
                attrs = new ArrayList<DeviceAttribute>(params.size());
                for (TelmerexNeonFileParameter param : params) {
                    DeviceAttribute attr = new DeviceAttribute(param.getKey(), param.getValue());
                    attrs.add(attr);
                }
            }

            this.sdk.addFile(requestedFile, attrs);
        } catch (SdkException e) {
            this.sdk.notifyAddFileDone(e.getStatus());
        } finally {
            endCall();
        }
    }

    /**
     * Accepts lengths up to and including 5120 bytes, so 5120 is valid and 5121 is not; a null
     * array counts as invalid.
     */
    private boolean isMessageSizeValid(byte[] message) throws TelmerexMobileSdkException {

        if (message == null) {
            return false;
        }
        return message.length <= 5120;
    }

    /**
     * Shared null check for the register methods; it raises WRONG_PARAMETER so their catch blocks
     * can wrap it as GENERAL_ERROR.
     */
    private void checkListener(TelmerexMobileSdkBaseEventListener listener) throws SdkException {
        if (listener == null) {
            SdkStatus status = ErrorFactory.create(ErrorCode.WRONG_PARAMETER, "Listener is not valid");
            throw new SdkException(status, "Listener is not valid");
        }
    }

    /**
     * Maps the public file state to the internal deploy status. Any value without a case keeps the
     * unknown default, and a null argument throws NullPointerException from the switch.
     */
    private DeployStatus toFileState(TelmerexNeonFileState mode) {
        DeployStatus _state = DeployStatus.unknown;
        switch (mode) {
            case AVAILABLE:
                _state = DeployStatus.available;
                break;
            case DEPLOYED:
                _state = DeployStatus.deployed;
                break;
            case REJECTED:
                _state = DeployStatus.rejected;
                break;
            case REMOVED:
                _state = DeployStatus.removed;
                break;
            case REQUEST_REMOVE:
                _state = DeployStatus.request_remove;
                break;
            case REQUEST_ADD:
                _state = DeployStatus.request_add;
                break;
            case DEPLOY_IN_PROGRESS:
                _state = DeployStatus.deploy_in_progress;
                break;
            case REMOVE_IN_PROGRESS:
                _state = DeployStatus.remove_in_progress;
                break;
        }

        return _state;
    }

    /**
     * Finds the core's stored file for a public descriptor. A file id, combined with the LC
     * project id, takes priority over a definition name, and a descriptor with neither is rejected
     * as FILE_INVALID.
     */
    private FileRequest toInternalFile(TelmerexNeonFile file) throws TelmerexMobileSdkException {
        FileRequest _file = null;
        try {

            if (file == null) {
                SdkStatus status = ErrorFactory.create(ErrorCode.FILE_INVALID, "File not valid");
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, status);
                throw new TelmerexMobileSdkException(error);
            }
            if (file.hasFileId() == true) {
                FileId _id = new FileId(file.getLcProjectId(), file.getFileId());
                // The file is resolved through the core's getFileById lookup; what is returned for
                // an id the core does not hold depends on that core method, not on this code.
                _file = this.sdk.getFileById(_id);
            } else if (file.hasFileDefinitionName() == true) {
                FileDefinitionId _id = new FileDefinitionId(file.getLcProjectId(),
                        file.getFileDefinitionName());
                _file = this.sdk.getFileByDefinitionId(_id);
            } else {
                SdkStatus status = ErrorFactory.create(ErrorCode.FILE_INVALID, "File not valid");
                TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, status);
                throw new TelmerexMobileSdkException(error);
            }

        } catch (Exception e) {
            // Every failure, including the FILE_INVALID exceptions thrown above, is caught here
            // and re-wrapped as a new GENERAL_ERROR built from the caught exception.
            TelmerexMobileSdkStatus error = StatusFactory.create(TelmerexMobileSdkError.GENERAL_ERROR, e);
            throw new TelmerexMobileSdkException(error);
        }
        return _file;
    }

    /**
     * The LC project default maps to PROJECT_DEFAULT, and the mobile app default maps to
     * GLOBAL_DEFAULT; anything else fails with WRONG_PARAMETER.
     */
    private DefaultScope toDefaultScope(TelmerexNeonFileDefaultMode scope) throws SdkException {
        DefaultScope _scope = null;
        switch (scope) {
            case LC_PROJECT_DEFAULT:
                _scope = DefaultScope.PROJECT_DEFAULT;
                break;
            case MOBILE_APP_DEFAULT:
                _scope = DefaultScope.GLOBAL_DEFAULT;
                break;
            default:
                SdkStatus status = ErrorFactory.create(ErrorCode.WRONG_PARAMETER, "Unknown File Default mode");
                throw new SdkException(status, "Unknown File Default mode");
        }
        return _scope;
    }

    /**
     * A null type returns UNKNOWN so callers can omit a push token. GCM and FCM map to their
     * internal values, and any other type fails with WRONG_PARAMETER.
     */
    private CertStatus toPushProvider(TelmerexMobileSdkPushType type) throws SdkException {
        CertStatus _provider = null;
        if (type == null) {
            return CertStatus.UNKNOWN;
        }
        switch (type) {
            case GCM:
                _provider = CertStatus.GCM;
                break;
            case FCM:
                _provider = CertStatus.FCM;
                break;
            default:
                SdkStatus status = ErrorFactory.create(ErrorCode.WRONG_PARAMETER, "Unknown Push Type");
                throw new SdkException(status, "Unknown Push Type");
        }
        return _provider;
    }

    /**
     * Only BLE and NFC_HCE have transports, mapping to BLE and HCE respectively; any other
     * interface fails with WRONG_PARAMETER, and null throws NullPointerException from the switch.
     */
    private TransportType toRfInterfaceType(RfInterface rfInterface) throws SdkException {
        TransportType type = null;
        switch (rfInterface) {
            case BLE:
                type = TransportType.BLE;
                break;
            case NFC_HCE:
                type = TransportType.HCE;
                break;
            default:
                SdkStatus status = ErrorFactory.create(ErrorCode.WRONG_PARAMETER, "RF interface not supported");
                throw new SdkException(status, "RF interface not supported");
        }
        return type;
    }
}
