/*
 * Coordinates the SDK's components: the plugin bridge that talks to the secure element, the
 * backend client, secure storage, file and interface managers, device-info tracking, the LC
 * message buffer and the event dispatcher. Most public methods forward to one of these and wrap
 * its checked exception in an SdkException that carries the component's status. Setup needs a
 * fixed order: setContext, then initializeComponents, then initialize. Asynchronous backend
 * operations start here, and their results come back through the notify… and on… callbacks, which
 * update shared flags and pending fields and then fire listener events. Registration,
 * synchronization and device-info uploads each keep in-memory state between the request and its
 * callback.
 */
package com.telmerex.mobile.sdk.core2;

import android.content.Context;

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
import com.telmerex.mobile.sdk.backend.BackendClient;
import com.telmerex.mobile.sdk.backend.BackendException;
import com.telmerex.mobile.sdk.backendimpl.BackendClientImpl;
import com.telmerex.mobile.sdk.failure.FileIdException;
import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.device.AddressingMode;
import com.telmerex.mobile.sdk.device.DefaultScope;
import com.telmerex.mobile.sdk.device.DeviceAttribute;
import com.telmerex.mobile.sdk.device.DeviceInfo;
import com.telmerex.mobile.sdk.device.HardwareStatus;
import com.telmerex.mobile.sdk.device.KeyEncryptionMode;
import com.telmerex.mobile.sdk.device.TransportType;
import com.telmerex.mobile.sdk.deviceinfo.DeviceInfoException;
import com.telmerex.mobile.sdk.deviceinfo.DeviceInfoManager;
import com.telmerex.mobile.sdk.plugin.SdkErrorCode;
import com.telmerex.mobile.sdk.event.EventDispatcher;
import com.telmerex.mobile.sdk.files.FileException;
import com.telmerex.mobile.sdk.files.FileManager;
import com.telmerex.mobile.sdk.interfaces.InterfaceException;
import com.telmerex.mobile.sdk.interfaces.InterfaceManager;
import com.telmerex.mobile.sdk.buffer.BackendBufferException;
import com.telmerex.mobile.sdk.buffer.BackendMessageBuffer;
import com.telmerex.mobile.sdk.message.CertStatus;
import com.telmerex.mobile.sdk.message.DeployStatus;
import com.telmerex.mobile.sdk.message.DestinationType;
import com.telmerex.mobile.sdk.message.FileDefinitionId;
import com.telmerex.mobile.sdk.message.FileId;
import com.telmerex.mobile.sdk.message.FileRequest;
import com.telmerex.mobile.sdk.message.LcMessage;
import com.telmerex.mobile.sdk.message.NotificationPriority;
import com.telmerex.mobile.sdk.message.SourceType;
import com.telmerex.mobile.sdk.message.SubFile;
import com.telmerex.mobile.sdk.bridge.PluginBridge;
import com.telmerex.mobile.sdk.bridge.PluginBridgeException;
import com.telmerex.mobile.sdk.config.PluginKey;
import com.telmerex.mobile.sdk.bridgeimpl.PluginBridgeImpl;
import com.telmerex.mobile.sdk.model.FileEntry;
import com.telmerex.mobile.sdk.protocol.FileHeader;
import com.telmerex.mobile.sdk.model.FileInfo;
import com.telmerex.mobile.sdk.registration.RegistrationConfirmation;
import com.telmerex.mobile.sdk.storage.SecureStorageManager;
import com.telmerex.mobile.sdk.storage2.StorageException;

import java.net.URL;
import java.security.cert.Certificate;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import org.json.JSONArray;

/**
 * TelmerexMobileSdk implementation.
 *
 */
public class TelmerexMobileSdkImpl implements SdkInternalApi2 {

    /**
     * The SDK's version number.
     */
    static final String sdkVersion = "2.1.2.0";

    /**
     * The bridge to the native plugin is created in initialize from the stored Context, not in
     * initializeComponents, so it is null until initialize has run.
     */
    private PluginBridge pluginManager;
    private BackendClient backendClient;
    /**
     * Secure storage is also created in initialize, so every storage-backed getter and setter
     * needs initialize to have completed first.
     */
    private SecureStorageManager secureStorage;
    private FileManager fileManager;
    private EventDispatcher eventDispatcher;
    private InterfaceManager interfaceManager;
    private DeviceInfoManager deviceInfoManager;
    /**
     * The LC message buffer queues messages for the backend; loadStoredState refreshes its counter
     * and start marks its contents pending before each synchronization.
     */
    private BackendMessageBuffer lcMessageManager;

    /**
     * The registration string from the backend, set in onRegistrationRequestDone and cleared to
     * null when registration finishes or fails; getPendingRegistration throws while it is null.
     */
    private String pendingRegistration = "";
    /**
     * The interfaces, password and certificate status below are held only between loginDevice and
     * finishRegistration, which hands them to finishInitialization.
     */
    private InterfaceFlags registeredInterfaces = null;
    private String pendingAppId = null;
    private CertStatus pendingPushToken = null;

    /**
     * True while a synchronization started by start is in flight; start returns early while it is
     * set, and notifySynchronizeFinished clears it.
     */
    private boolean sdkStarted = false;
    /**
     * Asks the next synchronization to resume; it is set from filesNeedCheck in start and cleared
     * when that synchronization finishes.
     */
    private boolean resumeRequired = false;
    /**
     * Guards the single device-info upload in flight; see sendDeviceInfo and notifyDeviceInfoSent.
     */
    private boolean deviceInfoSending = false;
    /**
     * Set by the backend's registration callback; registerAppAck refuses to confirm unless it is
     * true.
     */
    private boolean registrationPending = false;
    /**
     * Set when stored files and plugin contents disagree, or when a resuming synchronization
     * failed; start turns it into resumeRequired.
     */
    private boolean filesNeedCheck = false;
    /**
     * Pinning starts on; configureBackend passes this flag and the selected certificates to the
     * backend client.
     */
    private boolean certificatePinningEnabled = true;

    /**
     * Holds the error from the last failed handleFileUpdate until takeLastFileException reads and
     * clears it.
     */
    private FileException lastFileException = null;

    private Context context = null;
    /**
     * In-memory copy of the registration string kept in storage; it is attached to every LC
     * message that is enqueued.
     */
    private String storedData = "";
    /**
     * The app id used for interface activation and for LC messages; it is loaded from storage or
     * written by storeAppId.
     */
    private long mobileAppId = 0L;
    private long projectId = 0L;
    private boolean registered;
    private boolean initialized;

    /**
     * One permit, so the semaphore works as a mutex for plugin operations that callers bracket
     * with acquireOperationLock and releaseOperationLock.
     */
    private Semaphore operationLock;

    public TelmerexMobileSdkImpl() {
        sdkStarted = false;
        deviceInfoSending = false;
        registrationPending = false;
        registered = false;
        filesNeedCheck = false;
        initialized = false;
        operationLock = new Semaphore(1);
    }

    /**
     * Rebuilds in-memory state from storage. When storage reports no registration, it only resets
     * the registered flag and stored data. Otherwise it loads settings and files, refreshes the LC
     * message counter, pushes the device id to the plugin, and then compares plugin files with
     * stored files. It needs the file manager, message buffer, plugin bridge and storage to exist
     * already, so it can run only after initializeComponents and inside or after initialize.
     */
    private void loadStoredState() throws SdkException {
        if (!isStoredRegistered()) {
            registered = false;
            storedData = "";
            return;
        }

        registered = true;
        storedData = readStoredData();
        loadSettings();
        loadFiles();
        try {
            lcMessageManager.refreshCount();
        } catch (BackendBufferException be) {
            throw new SdkException(be.getStatus(), "Error while setting lc Message counter");
        }
        // The device id is pushed before the file checks, so the plugin is configured even if a
        // later check throws.
        configureDeviceId();
        checkMetaData();
        checkFiles();
    }

    /**
     * Chooses which certificate set to pin from the backend URL's host. The host is matched
     * case-insensitively against a pattern: any number of leading labels, then api, developer or
     * www, then one fixed domain under com or cn, with an optional trailing dot. A matching host
     * selects the production certificates and any other host selects the test ones. If the URL
     * cannot be parsed the test set is used, and if storage fails an empty array is returned.
     */
    private Certificate[] selectCertificates() {
        boolean productive = false;

        try {
            URL url = new URL(backendClient.getBackendUrl());

            // production back-end hosts are pinned against the production certificates
            String regex = "(?i)^(.+?\\.)*(api|developer|www)\\.legicconnect\\.(com|cn)\\.?$";
            // Pattern.matches must match the whole host; for example, a host whose label before
            // the fixed domain is "test" falls through to the test certificates.
            productive = Pattern.matches(regex, url.getHost());
        } catch (Exception e) {
            productive = false;
        }

        try {
            return productive ? secureStorage.getProductionCertificates() : secureStorage.getTestCertificates();
        } catch (StorageException se) {
            return new Certificate[0];
        }
    }

    /**
     * File info, storage and buffer accessors below each delegate to one component and convert its
     * exception into an SdkException with that component's status.
     */
    @Override
    public List<FileInfo> getFileInfos() throws SdkException {
        try {
            return fileManager.getFileInfos();
        } catch (FileException e) {
            throw new SdkException(e.getStatus(), "Error while getting file info");
        }
    }

    @Override
    public JSONArray fetchStoredLcMessages() throws SdkException {
        try {
            return secureStorage.getPendingLcMessages();
        } catch (StorageException e) {
            throw new SdkException(e.getStatus(), "Error while fetch pending LC Message");
        }
    }

    @Override
    public int getLcMessageCounter() throws SdkException {
        try {
            return secureStorage.getLcMessageCounter();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while retrieve lc message counter");
        }
    }

    /**
     * Unlike the neighbouring accessors, this setter declares no exception and forwards the limit
     * to storage directly.
     */
    @Override
    public void setMaxFileSize(int maxFileSize) {
        secureStorage.setMaxFileSize(maxFileSize);
    }

    @Override
    public int removeStoredLcMessages() throws SdkException {
        try {
            return secureStorage.removePendingLcMessages();
        } catch (StorageException e) {
            throw new SdkException(e.getStatus(), "Error while remove pending lc messages");
        }
    }

    /**
     * Reads from the in-memory buffer, while fetchStoredLcMessages reads the copy kept in secure
     * storage.
     */
    @Override
    public JSONArray fetchPendingLcMessages() throws SdkException {
        try {
            return lcMessageManager.readMessages();
        } catch (BackendBufferException e) {
            throw new SdkException(e.getStatus(), "Error while fetch pending Lc Messages");
        }
    }

    @Override
    public int getPendingLcMessageCount() {
        return lcMessageManager.getCount();
    }

    /**
     * Marks the buffered messages pending again and signals that a synchronization has started. A
     * failure while marking is ignored, so the start event fires either way.
     */
    @Override
    public void requeueLcMessages() {
        try {
            markLcMessagesPending();
        } catch (SdkException e) {
        }
        eventDispatcher.notifySynchronizeStart();
    }

    /**
     * Switches pinning off and re-applies the backend configuration. If the backend client rejects
     * the change, the flag is restored to true before the error is rethrown, so the flag keeps
     * matching the client's setting. The method does nothing when pinning is already off.
     */
    @Override
    public void disableCertificatePinning() throws SdkException {
        if (certificatePinningEnabled) {
            certificatePinningEnabled = false;
            try {
                backendClient.setCertificatePinning(certificatePinningEnabled, selectCertificates());
            } catch (BackendException be) {
                certificatePinningEnabled = true;
                throw new SdkException(be.getStatus(), "Error while disable certificate pinning");
            }
        }
    }

    /**
     * Mirror of disableCertificatePinning: it sets the flag, re-applies the configuration, and on
     * failure restores the flag to false before rethrowing.
     */
    @Override
    public void enableCertificatePinning() throws SdkException {
        if (!certificatePinningEnabled) {
            certificatePinningEnabled = true;
            try {
                backendClient.setCertificatePinning(certificatePinningEnabled, selectCertificates());
            } catch (BackendException be) {
                certificatePinningEnabled = false;
                throw new SdkException(be.getStatus(), "Error while enable certificate pinning");
            }
        }
    }

    @Override
    public boolean isCertificatePinningEnabled() {
        return certificatePinningEnabled;
    }

    /**
     *  Triggers the device info to send, if needed
     */
    public void sendDeviceInfoIfChanged() throws SdkException {
        // DeviceInfo.difference keeps only the fields that changed between the last info sent and
        // the current one, so an unchanged device causes no upload.
        DeviceInfo oldInfo = getLastDeviceInfo();
        DeviceInfo newInfo = getDeviceInfos();
        DeviceInfo diffInfo = DeviceInfo.difference(oldInfo, newInfo);

        if (diffInfo.hasData()) {
            sendDeviceInfo(diffInfo);
        }
    }

    /**
     * Pushes stored settings into the plugin. Power level and RSSI are read from storage every
     * time, but they are written to the plugin only when the BLE transport is available; a storage
     * error still fails the call. The SDK version is always written, Base64-encoded.
     */
    public void configurePlugin() throws SdkException {
        try {
            NotificationPriority powerLevel = secureStorage.getPowerLevel();
            if (interfaceManager.isAvailable(TransportType.BLE)) {
                pluginManager.setStoredValue(PluginKey.POWER_LEVEL, powerLevel.toString());
            }

            int rssiThreshold = secureStorage.getRssiThreshold();
            if (interfaceManager.isAvailable(TransportType.BLE)) {
                pluginManager.setStoredValue(PluginKey.RSSI, Integer.toString(rssiThreshold));
            }

            pluginManager.setStoredValue(PluginKey.SDK_VERSION, getEncodedSdkVersion());
        } catch (PluginBridgeException | StorageException | InterfaceException e) {
            throw new SdkException(e.getStatus(), "Error while configure plugin", e);
        }
    }

    /**
     * Copies the device id from storage into the plugin's stored values.
     */
    public void configureDeviceId() throws SdkException {
        try {
            pluginManager.setStoredValue(PluginKey.DEVICE_ID, getDeviceId());
        } catch (PluginBridgeException pe) {
            throw new SdkException(pe.getStatus(), "Error while configure plugin", pe);
        }
    }

    /**
     * Only the mobile app id is loaded here; projectId is set at the end of initialize instead.
     */
    public void loadSettings() throws SdkException {
        try {
            mobileAppId = secureStorage.getMobileAppId();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while loading settings from storage", se);
        }
    }

    public void loadFiles() throws SdkException {
        try {
            fileManager.load();
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error while loading files from storage", fe);
        }
    }

    /**
     * Asks the plugin for the file names it holds and looks each one up in the file manager. The
     * first name the file manager does not know sets filesNeedCheck and stops the loop, and the
     * next start then runs a resuming synchronization. Unknown file names alone never throw.
     * Plugin errors keep their status, and any other exception becomes GENERAL_ERROR.
     */
    public void checkMetaData() throws SdkException {
        try {
            ArrayList<com.telmerex.mobile.sdk.failure.FileId> ids = pluginManager.listFileNames();
            boolean filesMissing = false;
            for (com.telmerex.mobile.sdk.failure.FileId id : ids) {
                try {
                    fileManager.getFileByPluginId(id);
                } catch (FileException fe) {
                    filesMissing = true;
                    break;
                }
            }
            if (filesMissing) {
                filesNeedCheck = true;
            }
        } catch (PluginBridgeException pe) {
            throw new SdkException(pe.getStatus(), "Error while checking meta data ", pe);
        } catch (Exception e) {
            SdkStatus status = ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "Error", e);
            throw new SdkException(status, "Error while checking meta data", e);
        }
    }

    /**
     * For each active stored file, asks the plugin whether its content is encrypted. A file that
     * is not encrypted is invalidated in the file manager. If the plugin reports FILE_NOT_FOUND,
     * setFile stays true, so a file missing from the plugin is also invalidated. Any other plugin
     * error is rethrown with its status and aborts the whole loop. Encrypted files are left as
     * they are.
     */
    public void checkFiles() throws SdkException {
        try {
            for (FileRequest fileRequest : fileManager.getAllFiles()) {
                if (!fileRequest.isActive()) {
                    continue;
                }

                // Converts the message-package FileId to the failure-package FileId that the
                // plugin bridge expects, copying project id and file id.
                com.telmerex.mobile.sdk.failure.FileId fileId = new com.telmerex.mobile.sdk.failure.FileId(fileRequest.getFileId().getProjectId(), fileRequest.getFileId().getFileId());
                boolean setFile = true;
                try {
                    setFile = !pluginManager.getPluginResponse(fileId).isEncrypted();
                } catch (PluginBridgeException pe) {
                    if (pe.getStatus().getReason().getCode() != SdkErrorCode.FILE_NOT_FOUND.getCode()) {
                        throw new PluginBridgeException(pe.getStatus());
                    }
                }

                if (setFile) {
                    fileManager.invalidateFile(fileRequest);
                }
            }
        } catch (FileException | PluginBridgeException se) {
            throw new SdkException(se.getStatus(), "Error while checking files ", se);
        } catch (Exception e) {
            SdkStatus status = ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "Error", e);
            throw new SdkException(status, "Error while checking files", e);
        }
    }

    /**
     * Wipes local registration state. Interfaces are disabled first so no transport stays active
     * over cleared data. In-memory registration is reset before the plugin is stopped and storage
     * is cleared. Registration data is cleared before the whole storage.
     */
    public void cleanUp() throws SdkException {
        try {
            interfaceManager.setInterfacesEnabled(false);

            fileManager.clear();
            registered = false;
            storedData = "";

            pluginManager.stop();

            secureStorage.clearRegistrationData();

            secureStorage.clearStorage();
        } catch (StorageException | PluginBridgeException se) {
            throw new SdkException(se.getStatus(), "Error while clean up", se);
        }
    }

    public void clearDeviceInfoCache() throws SdkException {
        deviceInfoManager.clear();
    }

    /**
     * The version string is Base64-encoded through ErrorFactory before it is handed to the plugin.
     */
    public String getEncodedSdkVersion() throws SdkException {
        try {
            return ErrorFactory.toBase64(getSdkVersion());
        } catch (Base64Exception e) {
            throw new SdkException(e.getStatus(), "Error while converting sdk version to base64", e);
        }
    }

    public DeviceInfo getLastDeviceInfo() throws SdkException {
        try {
            return deviceInfoManager.getLastDeviceInfo();
        } catch (DeviceInfoException de) {
            throw new SdkException(de.getStatus(), "Error while retrieving device infos", de);
        }
    }

    public String readStoredData() throws SdkException {
        try {
            return secureStorage.getStoredData();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while retrieve stored data", se);
        }
    }

    /**
     * Getters from here on read single values from storage or the device-info manager and rethrow
     * failures as SdkException.
     */
    public String getDeviceId() throws SdkException {
        try {
            return secureStorage.getDeviceId();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while retrieve stored data", se);
        }
    }

    public boolean isStoredRegistered() throws SdkException {
        try {
            return secureStorage.isRegistered();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while retrieve stored data", se);
        }
    }

    /**
     * Asks the LC message buffer to set its limit, which start uses before each synchronization.
     */
    public void markLcMessagesPending() throws SdkException {
        try {
            lcMessageManager.setBufferLimit();
        } catch (BackendBufferException e) {
            throw new SdkException(e.getStatus(), "Error while mark LC messages pending");
        }
    }

    public void dispatchSynchronizeStarted() {
        eventDispatcher.notifySynchronizeStart();
    }

    @Override
    public synchronized void setContext(Context context) {
        this.context = context;
    }

    @Override
    public int getRssiThreshold() throws SdkException {
        try {
            return secureStorage.getRssiThreshold();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while getting RSSI threshold", se);
        }
    }

    /**
     * Maps the stored NotificationPriority level one to one onto the public BleOutputPower;
     * setBleOutputPower maps the other way. A stored value outside the four cases yields
     * WRONG_PARAMETER.
     */
    @Override
    public BleOutputPower getBleOutputPower() throws SdkException {
        try {
            NotificationPriority powerLevel = secureStorage.getPowerLevel();
            switch (powerLevel) {

                case high:
                    return BleOutputPower.HIGH;

                case medium:
                    return BleOutputPower.MEDIUM;

                case low:
                    return BleOutputPower.LOW;

                case ultralow:
                    return BleOutputPower.ULTRALOW;

                default:
                    SdkStatus status = ErrorFactory.createStatus(ErrorCode.WRONG_PARAMETER, "Unknown value " + powerLevel);
                    throw new SdkException(status, "Error while getting BLE output power");
            }
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while getting BLE output power", se);
        }
    }

    /**
     * The plugin stores the role as text, compared without regard to case, so "Central" gives
     * BLE_ROLE_CENTRAL; any other text fails with WRONG_PARAMETER.
     */
    @Override
    public BleRole getBleRole() throws SdkException {
        try {
            String role = pluginManager.getStoredValue(PluginKey.BLE_ROLE);
            if (role.equalsIgnoreCase("central")) {
                return BleRole.BLE_ROLE_CENTRAL;
            } else if (role.equalsIgnoreCase("peripheral")) {
                return BleRole.BLE_ROLE_PERIPHERAL;
            } else {
                SdkStatus status = ErrorFactory.createStatus(ErrorCode.WRONG_PARAMETER, "Unknown role " + role);
                throw new SdkException(status, "Error while getting BLE role");
            }
        } catch (PluginBridgeException pe) {
            throw new SdkException(pe.getStatus(), "Error while getting BLE role", pe);
        }
    }

    @Override
    public synchronized boolean isInitialized() {
        return initialized;
    }

    /**
     * Waits at most 5000 ms, five seconds, for the single permit. A timeout yields a GENERAL_ERROR
     * SdkException. The catch-all also wraps that exception and an interrupt, so callers always
     * see an SdkException with a GENERAL_ERROR status.
     */
    @Override
    public void acquireOperationLock() throws SdkException {
        try {
            boolean isOperationLockAcquired = operationLock.tryAcquire(5000L, TimeUnit.MILLISECONDS);
            if (!isOperationLockAcquired) {
                SdkStatus status = ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "Error");
                throw new SdkException(status, "Error while acquire lock for plugin operation ");
            }
        } catch (Exception e) {
            SdkStatus status = ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "Error", e);
            throw new SdkException(status, "Error while acquire lock for plugin operation ", e);
        }
    }

    /**
     * Returns the permit; it should pair with a successful acquireOperationLock, because a
     * Semaphore does not check that the releasing thread acquired it.
     */
    @Override
    public void releaseOperationLock() {
        operationLock.release();
    }

    @Override
    public ArrayList<FileRequest> getStoredFiles() throws SdkException {
        try {
            return secureStorage.getFiles();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while loading files from storage", se);
        }
    }

    @Override
    public List<FileRequest> getFiles() throws SdkException {
        try {
            return fileManager.getFiles();
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error while getting files", fe);
        }
    }

    /**
     * Hands over the file error recorded by handleFileUpdate once; a second call returns null
     * until another update fails.
     */
    @Override
    public FileException takeLastFileException() {
        FileException fe = lastFileException;
        lastFileException = null;
        return fe;
    }

    @Override
    public String getStoredSdkVersion() throws SdkException {
        try {
            return secureStorage.getSdkVersion();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while getting the SDK version from storage", se);
        }
    }

    @Override
    public DeviceInfo getDeviceInfos() throws SdkException {
        try {
            return deviceInfoManager.getCurrentDeviceInfo();
        } catch (DeviceInfoException de) {
            throw new SdkException(de.getStatus(), "Error while retrieving device infos", de);
        }
    }

    @Override
    public String getStoredManufacturer() throws SdkException {
        try {
            return secureStorage.getManufacturer();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while retrieving device infos", se);
        }
    }

    @Override
    public String getStoredModel() throws SdkException {
        try {
            return secureStorage.getModel();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while retrieving device infos", se);
        }
    }

    @Override
    public String getStoredOsVersion() throws SdkException {
        try {
            return secureStorage.getOsVersion();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while retrieving device infos", se);
        }
    }

    @Override
    public String getPushToken() throws SdkException {
        try {
            return secureStorage.getPushToken();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while getting push token", se);
        }
    }

    @Override
    public CertStatus getPushTokenType() throws SdkException {
        try {
            return secureStorage.getPushTokenType();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while retrieving device infos", se);
        }
    }

    /**
     * Returns the interface flags that the plugin supports
     *
     * @return interface flags that the plugin supports
     * @throws SdkException
     */
    @Override
    public InterfaceFlags getPluginInterfaces() throws SdkException {
        try {
            return pluginManager.getInterfaceStatus();
        } catch (PluginBridgeException pe) {
            throw new SdkException(pe.getStatus(), "Error while the supported interfaces from plugin", pe);
        }
    }

    /**
     * Returns the SDK stored supported interface flags
     *
     * @return SDK stored supported interface flags
     * @throws SdkException
     */
    @Override
    public InterfaceFlags getStoredInterfaces() throws SdkException {
        try {
            return secureStorage.getSupportedInterfaces();
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while the supported interfaces from storage", se);
        }
    }

    /**
     * When registered, it asks the backend to unregister, and the result arrives later through
     * notifyUnsubscribeFinished. When not registered, the same callback runs at once with
     * SDK_NOT_REGISTERED, so listeners always get an unregister event. Exceptions are routed to
     * that callback instead of being thrown.
     */
    @Override
    public void unsubscribe() {
        try {
            if (isRegistered()) {
                backendClient.unregister();
            } else {
                notifyUnsubscribeFinished(ErrorFactory.createStatus(ErrorCode.SDK_NOT_REGISTERED, "not registered"));
            }
        } catch (SdkException se) {
            notifyUnsubscribeFinished(se.getStatus());
        } catch (BackendException be) {
            notifyUnsubscribeFinished(be.getStatus());
        }
    }

    /**
     * Starts one synchronization with the backend. The device-info refresh runs on every call,
     * even while a synchronization is in progress, and its errors are ignored. A pending file
     * check turns into a resume request and is consumed. Buffered LC messages are marked pending
     * before the backend call. A failure is reported through notifySynchronizeFinished, which also
     * clears sdkStarted so a later start can retry.
     */
    @Override
    public void start() {
        try {
            try {
                deviceInfoManager.updateDeviceInfo(null);
            } catch (DeviceInfoException e) {
            }

            // A synchronization already in flight is not started twice; the caller gets no event
            // for the skipped call.
            if (sdkStarted) {
                return;
            }

            if (filesNeedCheck) {
                resumeRequired = true;
                filesNeedCheck = false;
            }

            markLcMessagesPending();

            // The flag is set before the backend call, so a callback that arrives during
            // synchronize finds it set and can clear it.
            sdkStarted = true;
            backendClient.synchronize(resumeRequired);

            dispatchSynchronizeStarted();
        } catch (BackendException be) {
            notifySynchronizeFinished(be.getStatus());
        } catch (SdkException se) {
            notifySynchronizeFinished(se.getStatus());
        }
    }

    @Override
    public String getStoredData() throws SdkException {
        return storedData;
    }

    /**
     * Throws only when the field is null, that is after clearPendingRegistration or a completed
     * finishRegistration.
     */
    @Override
    public String getPendingRegistration() throws SdkException {
        String registration = pendingRegistration;
        if (registration == null) {
            SdkStatus status = ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "No pending registration found");
            throw new SdkException(status, "No pending registration found");
        }
        return registration;
    }

    @Override
    public boolean isRegistered() throws SdkException {
        return registered;
    }

    @Override
    public boolean areInterfacesEnabled() throws SdkException {
        return interfaceManager.areInterfacesEnabled();
    }

    @Override
    public void setFileState(FileRequest req) throws SdkException {
        try {
            pluginManager.generateFile(req);
        } catch (PluginBridgeException pe) {
            throw new SdkException(pe.getStatus(), "Error while setting file state " + req, pe);
        }
    }

    /**
     * Requests removal of a deployed file from the backend; the result is delivered through
     * notifyRemoveFileDone. Any other deploy state is rejected at once with WRONG_FILE_STATE. The
     * device-info refresh happens first, and its failure is ignored. Every exception is turned
     * into a remove-file-done event instead of being thrown.
     */
    @Override
    public void removeFile(FileRequest fileRequest) {
        try {
            try {
                this.deviceInfoManager.updateDeviceInfo(null);
            } catch (DeviceInfoException de) {
            }

            if (fileRequest.getDeployStatus() != DeployStatus.deployed) {
                notifyRemoveFileDone(ErrorFactory.createStatus(ErrorCode.WRONG_FILE_STATE, "File has wrong state " + fileRequest.getDeployStatus()));
                return;
            }
            com.telmerex.mobile.sdk.failure.FileId fileId = new com.telmerex.mobile.sdk.failure.FileId(fileRequest.getFileId().getProjectId(), fileRequest.getFileId().getFileId());
            backendClient.removeFile(fileId);
        } catch (FileIdException fe) {
            notifyRemoveFileDone(ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "Error", fe));
        } catch (BackendException be) {
            notifyRemoveFileDone(be.getStatus());
        } catch (Exception e) {
            notifyRemoveFileDone(ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR));
        }
    }

    /**
     * Creates the managers that receive this object as their callback and creates and initializes
     * the backend client. Plugin bridge and storage are not created here, so this must run before
     * initialize, which uses the interface manager, file manager and message buffer created here.
     */
    @Override
    public void initializeComponents() throws SdkException {
        try {
            eventDispatcher = new EventDispatcher(this);
            fileManager = new FileManager(this);
            interfaceManager = new InterfaceManager(this);
            deviceInfoManager = new DeviceInfoManager(this);
            lcMessageManager = new BackendMessageBuffer(this);
            backendClient = new BackendClientImpl();
            backendClient.setCallback(this);
            backendClient.initialize();
        } catch (BackendException be) {
            throw new SdkException(be.getStatus(), "Error while initialize the SDK", be);
        }
    }

    @Override
    public void removeStoredFile(FileRequest fileRequest) throws SdkException {
        try {
            secureStorage.removeFile(fileRequest);
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while removing file " + fileRequest, se);
        }
    }

    @Override
    public void updateInterfaceFile(FileRequest req) throws SdkException {
        interfaceManager.updateFile(req);
    }

    @Override
    public void notifyFileChanged(FileRequest fileRequest) throws SdkException {
        eventDispatcher.notifyBackendFileChanged(fileRequest);
    }

    public void storeDataRecord(String data) throws SdkException {
        try {
            secureStorage.setStoredData(data);
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while store data", se);
        }
    }

    /**
     * Ends a synchronization. If it failed while resuming, filesNeedCheck is set again so the next
     * start resumes once more. Both run flags are cleared before listeners are told.
     */
    @Override
    public void notifySynchronizeFinished(SdkStatus sdkStatus) {
        if (!sdkStatus.isOk() && resumeRequired) {
            filesNeedCheck = true;
        }
        resumeRequired = false;
        sdkStarted = false;
        eventDispatcher.notifyBackendSynchronizeDone(sdkStatus);
    }

    /**
     * Deactivates the app-level service on one transport, but only if that transport was
     * registered. If reading the registered flags from storage fails, they count as neither BLE
     * nor HCE, so the call fails with INTERFACE_NOT_REGISTERED instead of the storage error. Any
     * transport other than BLE or HCE yields WRONG_PARAMETER.
     */
    @Override
    public void deactivateInterface(TransportType transportType) throws SdkException {
        try {
            InterfaceFlags interfaceFlags = null;

            try {
                interfaceFlags = secureStorage.getRegisteredInterfaces();
            } catch (StorageException se) {
                interfaceFlags = new InterfaceFlags(false, false);
            }

            switch (transportType) {
                case BLE:
                    if (!interfaceFlags.isBle()) {
                        SdkStatus status = ErrorFactory.createStatus(ErrorCode.INTERFACE_NOT_REGISTERED, "interface not registered");
                        throw new SdkException(status, "interface not registered");
                    }
                    break;
                case HCE:
                    if (!interfaceFlags.isHce()) {
                        SdkStatus status = ErrorFactory.createStatus(ErrorCode.INTERFACE_NOT_REGISTERED, "interface not registered");
                        throw new SdkException(status, "interface not registered");
                    }

                    break;

                default:
                    SdkStatus status = ErrorFactory.createStatus(ErrorCode.WRONG_PARAMETER, "unknown interface");
                    throw new SdkException(status, "unknown interface not registered");
            }

            interfaceManager.deactivateService(mobileAppId, AddressingMode.MobileAppIdMode, transportType);
        } catch (InterfaceException e) {
            throw new SdkException(e.getStatus(), "Error while deactivating the interface", e);
        }
    }

    /**
     * Reports the buffer's current message count, not a per-message delta, to reader listeners.
     */
    @Override
    public void notifyPendingLcMessages(TransportType interfaceUsed) {
        int count = getPendingLcMessageCount();
        eventDispatcher.notifyReaderAddedLcMessage(count, interfaceUsed);
    }

    @Override
    public void addFile(FileRequest unavailableFile) {
        // Passing null selects the backend addFile overload without device attributes.
        addFile(unavailableFile, (List) null);
    }

    @Override
    public void notifyRegistrationFinished(SdkStatus sdkStatus) {
        eventDispatcher.notifyBackendRegistrationFinished(sdkStatus);
    }

    /**
     * Drops the registration in progress and reports its status to registration-start listeners;
     * loginDevice calls this when the backend request fails.
     */
    @Override
    public void clearPendingRegistration(SdkStatus sdkStatus) {
        registrationPending = false;
        pendingRegistration = null;
        eventDispatcher.notifyBackendRegistrationStart(sdkStatus);
    }

    @Override
    public void activateFile(FileRequest fileRequest) throws SdkException {
        try {
            fileManager.activateFile(fileRequest);
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error while activate file " + fileRequest, fe);
        }
    }

    @Override
    public void resetFileStates(FileRequest fileRequest) throws SdkException {
        try {
            fileManager.resetFileStates(fileRequest);
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error while resetting file states" + fileRequest, fe);
        }
    }

    @Override
    public boolean isInterfaceEnabled(TransportType transportType) throws SdkException {
        try {
            return interfaceManager.isEnabled(transportType);
        } catch (InterfaceException e) {
            throw new SdkException(e.getStatus(), "Error while check if the interface is enabled", e);
        }
    }

    @Override
    public void notifyInterfaceDeactivated(long pluginObjectId, AddressingMode addressingMode, TransportType interfaceUsed) {
        eventDispatcher.notifySdkDeactivated(pluginObjectId, addressingMode, interfaceUsed);
    }

    /**
     * Sets up the SDK under this object's lock. Plugin bridge, interfaces, storage, plugin
     * settings and stored state are set up only on the first successful call, and the plugin is
     * started last, after stored state is loaded. The backend configuration is applied on every
     * call, so a later call can change URL, host uid or client id. On the first run, stored data
     * is migrated when storage asks for it; otherwise the project id is stored as app id and
     * changed device info is sent if registered. initialized is set only at the end, so a call
     * that throws repeats the first-run part next time.
     */
    @Override
    public synchronized void initialize(long projectId, String hostUid, String clientId, String baseUrl) throws SdkException {
        try {
            if (!initialized) {
                pluginManager = new PluginBridgeImpl(context);
                pluginManager.setFileManager(this);
                pluginManager.init();

                // getPluginInterfaces needs the plugin initialized above, and interfaceManager
                // comes from initializeComponents.
                interfaceManager.setSupportedInterfaces(getPluginInterfaces());
                secureStorage = new SecureStorageManager(context, this);
                secureStorage.initialize();

                configurePlugin();

                loadStoredState();

                pluginManager.start();
            }

            configureBackend(hostUid, clientId, baseUrl);

            if (!initialized) {
                if (secureStorage.isMigrationRequired()) {
                    secureStorage.migrate(projectId);
                    if (isStoredRegistered()) {
                        // After a migration of a registered install, the interfaces are stored as
                        // BLE only, InterfaceFlags(true, false), and the stored state and device
                        // info are refreshed.
                        refreshInterfaces(new InterfaceFlags(true, false));
                    }
                } else {
                    // storeAppId writes only while unregistered, so an existing registration keeps
                    // its app id.
                    storeAppId(projectId);
                    if (isRegistered()) {
                        sendDeviceInfoIfChanged();
                    }
                }
            }

            this.projectId = projectId;
            this.initialized = true;
        } catch (PluginBridgeException | StorageException se) {
            throw new SdkException(se.getStatus(), "Error while initialize the SDK", se);
        }
    }

    public void setPushToken(String pushToken) throws SdkException {
        try {
            secureStorage.setPushToken(pushToken);
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while setting push token", se);
        }
    }

    /**
     * Updates the in-memory copy before the storage write, so if storage throws, memory and
     * storage can hold different values.
     */
    public void setStoredData(String data) throws SdkException {
        try {
            storedData = data;
            secureStorage.setStoredData(data);
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while store data", se);
        }
    }

    @Override
    public void deactivatePluginInterface(long lcServiceId, AddressingMode addressingMode, TransportType transportType) throws SdkException {
        try {
            pluginManager.deactivate(lcServiceId, addressingMode, transportType);
        } catch (PluginBridgeException pe) {
            throw new SdkException(pe.getStatus(), "Error while deactivate the interface", pe);
        }
    }

    /**
     * Local state is wiped when unregistering succeeded or when the backend reported
     * BACKEND_REMOTE_ERROR; other failures, such as SDK_NOT_REGISTERED or transport errors, leave
     * it in place. A failure inside cleanUp is ignored, so listeners are always notified with the
     * original status.
     */
    @Override
    public void notifyUnsubscribeFinished(SdkStatus deregistrationStatus) {
        if (deregistrationStatus.isOk() ||
            deregistrationStatus.getStatus() == SdkStatus.StatusCode.BACKEND_REMOTE_ERROR) {
            try {
                cleanUp();
            } catch (SdkException e) {}
        }

        eventDispatcher.notifyBackendUnregisterDone(deregistrationStatus);
    }

    @Override
    public boolean isInterfaceActivated(TransportType interfaceUsed) throws SdkException {
        try {
            return interfaceManager.isActivated(interfaceUsed);
        } catch (InterfaceException ie) {
            throw new SdkException(ie.getStatus(), "Error while check if the interface is activated", ie);
        }
    }

    @Override
    public void notifyRemoveFileDone(SdkStatus removeFileDoneStatus) {
        eventDispatcher.notifyRequestRemoveFileDone(removeFileDoneStatus);
    }

    @Override
    public void notifyInterfaceActivated(long pluginObjectId, AddressingMode addressingMode, TransportType interfaceUsed) {
        eventDispatcher.notifySdkActivated(pluginObjectId, addressingMode, interfaceUsed);
    }

    @Override
    public void activatePluginInterface(long lcServiceId, AddressingMode addressingMode, TransportType transportType) throws SdkException {
        try {
            pluginManager.activate(lcServiceId, addressingMode, transportType);
        } catch (PluginBridgeException pe) {
            throw new SdkException(pe.getStatus(), "Error while activate the interface", pe);
        }
    }

    @Override
    public void notifyAddFileDone(SdkStatus addFileDoneStatus) {
        eventDispatcher.notifyRequestAddFileDone(addFileDoneStatus);
    }

    /**
     * Storage is written first and the in-memory flag changes only when that write succeeded, so
     * the two stay consistent on failure.
     */
    public void storeRegistrationState(boolean registered) throws SdkException {
        try {
            secureStorage.setRegistered(registered);
            this.registered = registered;
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while setting stored data", se);
        }
    }

    /**
     * Sends a raw command string to the plugin and returns its reply. Every failure becomes
     * GENERAL_ERROR, so plugin status codes are not passed on.
     */
    @Override
    public String sendPluginCommand(String data) throws SdkException {
        try {
            return pluginManager.exchangeData(data);
        } catch (Exception e) {
            SdkStatus status = ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "Error while communicate with the plugin", e);
            throw new SdkException(status, "Error while communicate with the plugin");
        }
    }

    @Override
    public int markLcMessagePending(int messageId) throws SdkException {
        try {
            return secureStorage.markLcMessagePending(messageId);
        } catch (StorageException e) {
            throw new SdkException(e.getStatus(), "Error while mark LC Message as pending");
        }
    }

    @Override
    public void unregisterListener(TelmerexNeonFileEventListener telmerexNeonFileEventListener) {
        eventDispatcher.removeListener(telmerexNeonFileEventListener);
    }

    @Override
    public void unregisterListener(TelmerexNeonFileEventListenerV2 telmerexNeonFileEventListenerV2) {
        eventDispatcher.removeListener(telmerexNeonFileEventListenerV2);
    }

    @Override
    public void unregisterListener(TelmerexReaderEventListener telmerexReaderEventListener) {
        eventDispatcher.removeReaderListener(telmerexReaderEventListener);
    }

    @Override
    public void unregisterListener(TelmerexReaderEventListenerV2 telmerexReaderEventListenerV2) {
        eventDispatcher.removeReaderListener(telmerexReaderEventListenerV2);
    }

    @Override
    public void unregisterListener(TelmerexMobileSdkRegistrationEventListener telmerexMobileSdkRegistrationEventListener) {
        eventDispatcher.removeListener(telmerexMobileSdkRegistrationEventListener);
    }

    @Override
    public void unregisterListener(TelmerexMobileSdkEventListener telmerexMobileSdkEventListener) {
        eventDispatcher.removeListener(telmerexMobileSdkEventListener);
    }

    @Override
    public void unregisterListener(TelmerexMobileSdkSynchronizeEventListener telmerexMobileSdkSynchronizeEventListener) {
        eventDispatcher.removeListener(telmerexMobileSdkSynchronizeEventListener);
    }

    /**
     * Order matters: pinning is configured after the URL is set, because selectCertificates reads
     * the URL back from the backend client to pick the certificate set.
     */
    public void configureBackend(String hostUid, String clientId, String baseUrl) throws SdkException {
        try {
            backendClient.setBackendUrl(baseUrl);
            backendClient.setCertificatePinning(certificatePinningEnabled, selectCertificates());
            backendClient.setHostUid(hostUid);
            backendClient.setClientId(clientId);
        } catch (BackendException be) {
            throw new SdkException(be.getStatus(), "Error while configure backend", be);
        }
    }

    @Override
    public void unregisterListener(TelmerexMobileSdkPasswordEventListener telmerexMobileSdkPasswordEventListener) {
        eventDispatcher.removeListener(telmerexMobileSdkPasswordEventListener);
    }

    /**
     * Backend callback for a device-info upload. It always frees the in-flight flag. On success it
     * computes which fields of the pending info differ from the last info sent, writes each
     * non-null changed field to storage, and records the difference as the new device info. With
     * no pending info nothing is stored. Errors are ignored because the callback cannot throw.
     */
    @Override
    public void notifyDeviceInfoSent(SdkStatus sdkStatus) {
        deviceInfoSending = false;
        if (!sdkStatus.isOk()) {
            return;
        }

        try {
            DeviceInfo pending = deviceInfoManager.getPendingDeviceInfo();
            if (pending == null) {
                return;
            }

            // For example, if only the push token changed, only setPushToken runs; the other
            // fields of the difference are null and are skipped.
            DeviceInfo newInfo = DeviceInfo.difference(getLastDeviceInfo(), pending);
            if (newInfo.hasData()) {
                if (newInfo.getPhoneVendor() != null) {
                    secureStorage.setManufacturer(newInfo.getPhoneVendor());
                }

                if (newInfo.getPhoneModel() != null) {
                    secureStorage.setModel(newInfo.getPhoneModel());
                }

                if (newInfo.getPhoneOsVersion() != null) {
                    secureStorage.setOsVersion(newInfo.getPhoneOsVersion());
                }

                if (newInfo.getSdkVersion() != null) {
                    secureStorage.setSdkVersion(newInfo.getSdkVersion());
                }

                if (newInfo.getPushType() != null) {
                    secureStorage.setPushTokenType(newInfo.getPushType());
                }

                if (newInfo.getPushToken() != null) {
                    secureStorage.setPushToken(newInfo.getPushToken());
                }

                if (newInfo.getInterfaces() != null) {
                    secureStorage.setRegisteredInterfaces(newInfo.getInterfaces());
                }
            }

            deviceInfoManager.updateDeviceInfo(newInfo);
        } catch (DeviceInfoException | StorageException | SdkException de) {
        }
    }

    /**
     * The threshold must fit a signed byte, -128 to 127: -130 is rejected with WRONG_PARAMETER,
     * while -70 is stored and sent to the plugin as the text "-70". Storage is written before the
     * plugin, so a plugin failure leaves the new value stored but not applied.
     */
    @Override
    public void setRssiThreshold(int rssiThreshold) throws SdkException {
        if (rssiThreshold > 127 || rssiThreshold < -128) {
            SdkStatus status = ErrorFactory.createStatus(ErrorCode.WRONG_PARAMETER, "RSSI out of range");
            throw new SdkException(status, "Error while setting RSSI threshold");
        }

        try {
            secureStorage.setRssiThreshold(rssiThreshold);
            pluginManager.setStoredValue(PluginKey.RSSI, Integer.toString(rssiThreshold));
        } catch (PluginBridgeException | StorageException e) {
            throw new SdkException(e.getStatus(), "Error while setting RSSI threshold", e);
        }
    }

    /**
     * Converts the public level to the stored enum and persists it; the plugin gets it only when
     * BLE is available, otherwise configurePlugin applies it later.
     */
    @Override
    public void setBleOutputPower(BleOutputPower powerLevel) throws SdkException {
        NotificationPriority convertedLevel;
        switch (powerLevel) {

            case HIGH:
                convertedLevel = NotificationPriority.high;
                break;

            case MEDIUM:
                convertedLevel = NotificationPriority.medium;
                break;

            case LOW:
                convertedLevel = NotificationPriority.low;
                break;

            case ULTRALOW:
                convertedLevel = NotificationPriority.ultralow;
                break;

            default:
                SdkStatus status = ErrorFactory.createStatus(ErrorCode.WRONG_PARAMETER, "Unknown value " + powerLevel);
                throw new SdkException(status, "Error while setting BLE output power");
        }

        try {
            secureStorage.setPowerLevel(convertedLevel);

            if (interfaceManager.isAvailable(TransportType.BLE)) {
                pluginManager.setStoredValue(PluginKey.POWER_LEVEL, convertedLevel.toString());
            }
        } catch (PluginBridgeException | StorageException | InterfaceException e) {
            throw new SdkException(e.getStatus(), "Error while setting BLE output power", e);
        }
    }

    /**
     * Stores a new InterfaceFlags built from the two booleans of the given flags.
     */
    public void saveInterfaceFlags(InterfaceFlags registeredInterfaces) throws SdkException {
        try {
            boolean bleEnabled = registeredInterfaces.isBle();
            boolean hceEnabled = registeredInterfaces.isHce();
            secureStorage.setRegisteredInterfaces(new InterfaceFlags(bleEnabled, hceEnabled));
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while store registered interfaces", se);
        }
    }

    @Override
    public void notifyFileWritten(FileRequest fileRequest, TransportType transportType, long bytesRead, long fileSize) throws SdkException {
        eventDispatcher.notifyReaderWriteFile(fileRequest, transportType, bytesRead, fileSize);
    }

    @Override
    public void notifySubFileWritten(SubFile subFile, FileRequest fileRequest, TransportType transportType, long bytesRead, long fileSize) throws SdkException {
        eventDispatcher.notifyReaderWriteSubFile(subFile, fileRequest, transportType, bytesRead, fileSize);
    }

    @Override
    public void notifyLcMessageReceived(byte[] lcServiceId, KeyEncryptionMode keyEncryptionMode, TransportType transportType) {
        eventDispatcher.notifyReaderLcMessage(lcServiceId, keyEncryptionMode, transportType);
    }

    /**
     * Writes the app id only while unregistered, both to storage and to memory; a registered SDK
     * keeps the id it registered with.
     */
    public void storeAppId(long appId) throws SdkException {
        try {
            if (!isRegistered()) {
                secureStorage.setMobileAppId(appId);
                mobileAppId = appId;
            }
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error storing mobile app id", se);
        }
    }

    @Override
    public void notifyMessageDone(long messageSize, int messageId, TransportType transportType) {
        eventDispatcher.notifyReaderConnectProjectId(messageSize, messageId, transportType);
    }

    /**
     * Completes a registration confirmed by the backend. The pending values from loginDevice and
     * onRegistrationRequestDone are written through finishInitialization, and then the pending
     * fields are cleared. The finally block always fires the registration-finished event, and a
     * failure replaces the status with the error's status before that event fires.
     */
    @Override
    public void finishRegistration(SdkStatus status, String dataRecord) throws SdkException {
        try {
            finishInitialization(projectId, pendingRegistration, pendingAppId, pendingPushToken, dataRecord, registeredInterfaces);
            this.pendingRegistration = null;
            this.registeredInterfaces = null;
            this.registrationPending = false;
        } catch (SdkException e) {
            status = e.getStatus();
            throw new SdkException(e.getStatus(), "Error while finishing registration", e);
        } finally {
            eventDispatcher.notifyBackendRegistrationFinished(status);
        }
    }

    @Override
    public FileRequest getFileById(FileId fileId) throws SdkException {
        try {
            return fileManager.getFileById(fileId);
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error while getting file " + fileId, fe);
        }
    }

    @Override
    public FileRequest getFileByDefinitionId(FileDefinitionId fileDefinitionId) throws SdkException {
        try {
            return fileManager.getFileByDefinitionId(fileDefinitionId);
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error getting file with file definition id " + fileDefinitionId, fe);
        }
    }

    @Override
    public FileRequest getFileByPluginId(com.telmerex.mobile.sdk.failure.FileId fileId) throws SdkException {
        try {
            return fileManager.getFileByPluginId(fileId);
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error getting file with filename " + fileId, fe);
        }
    }

    @Override
    public void notifyPasswordReceived(byte[] lcServiceId, TransportType interfaceUsed) {
        eventDispatcher.notifyReaderPasswordRequest(lcServiceId, interfaceUsed);
    }

    // re-registers the given interfaces and resends the last device info
    private void refreshInterfaces(InterfaceFlags interfaces) throws SdkException {
        saveInterfaceFlags(interfaces);

        loadStoredState();

        configureDeviceId();

        sendDeviceInfo(getLastDeviceInfo());
    }

    @Override
    public void storeFile(FileRequest fileRequest) throws SdkException {
        try {
            secureStorage.storeFile(fileRequest);
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while storing file " + fileRequest, se);
        }
    }

    @Override
    public void deactivateFile(FileRequest fileRequest, boolean enable) throws SdkException {
        try {
            fileManager.deactivateFile(fileRequest, enable);
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error while deactivate file " + fileRequest, fe);
        }
    }

    @Override
    public void setFileDefaultMode(FileRequest fileRequest, DefaultScope defaultScope, boolean enableDefaultMode) throws SdkException {
        try {
            fileManager.setDefaultMode(fileRequest, defaultScope, enableDefaultMode);
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error while setting file default mode to file " + fileRequest, fe);
        }
    }

    @Override
    public boolean isFileDefaultMode(FileRequest fileRequest, DefaultScope defaultScope) throws SdkException {
        try {
            return fileManager.isDefaultMode(fileRequest, defaultScope);
        } catch (FileException fe) {
            throw new SdkException(fe.getStatus(), "Error while getting default mode for file " + fileRequest, fe);
        }
    }

    /**
     * Sends only the push fields that changed, and sends nothing if neither changed. For example,
     * with stored token "A" and the same type, passing token "B" produces an info that holds only
     * the new token. A null stored token or type always counts as changed. The stored values are
     * updated only once notifyDeviceInfoSent confirms the upload.
     */
    @Override
    public void updateDevice(String pushToken, CertStatus pushTokenStatus) throws SdkException {
        if (!isRegistered()) {
            SdkStatus status = ErrorFactory.createStatus(ErrorCode.SDK_NOT_REGISTERED, "not registered");
            throw new SdkException(status, "not registered");
        }

        DeviceInfo deviceInfo = getLastDeviceInfo();
        DeviceInfo newDeviceInfo = new DeviceInfo();

        boolean update = false;
        String existingToken = deviceInfo.getPushToken();
        if (existingToken == null || !deviceInfo.getPushToken().equals(pushToken)) {
            newDeviceInfo.setPushToken(pushToken);
            update = true;
        }

        if (deviceInfo.getPushType() == null || !deviceInfo.getPushType().equals(pushTokenStatus)) {
            newDeviceInfo.setPushType(pushTokenStatus);
            update = true;
        }

        if (!update) {
            return;
        }

        sendDeviceInfo(newDeviceInfo);
    }

    public void storePushToken(CertStatus pushTokenStatus) throws SdkException {
        try {
            secureStorage.setPushTokenType(pushTokenStatus);
        } catch (StorageException se) {
            throw new SdkException(se.getStatus(), "Error while setting push token", se);
        }
    }

    /**
     * Activates the app-level service on a registered transport, with the same registration checks
     * as deactivateInterface. A service that is already active is first deactivated and then
     * activated again, so activation always starts from a fresh state.
     */
    @Override
    public void activateInterface(TransportType transportType) throws SdkException {
        try {
            InterfaceFlags interfaceFlags = null;

            try {
                interfaceFlags = secureStorage.getRegisteredInterfaces();
            } catch (StorageException se) {
                interfaceFlags = new InterfaceFlags(false, false);
            }

            switch (transportType) {
                case BLE:
                    if (!interfaceFlags.isBle()) {
                        SdkStatus status = ErrorFactory.createStatus(ErrorCode.INTERFACE_NOT_REGISTERED, "interface not registered");
                        throw new SdkException(status, "interface not registered");
                    }

                    break;
                case HCE:
                    if (!interfaceFlags.isHce()) {
                        SdkStatus status = ErrorFactory.createStatus(ErrorCode.INTERFACE_NOT_REGISTERED, "interface not registered");
                        throw new SdkException(status, "interface not registered");
                    }

                    break;
                default:
                    SdkStatus status = ErrorFactory.createStatus(ErrorCode.WRONG_PARAMETER, "unknown interface");
                    throw new SdkException(status, "unknown interface not registered");
            }
            if (interfaceManager.isServiceActivated(mobileAppId, AddressingMode.MobileAppIdMode, transportType)) {
                interfaceManager.deactivateService(mobileAppId, AddressingMode.MobileAppIdMode, transportType);
            }
            interfaceManager.activateService(mobileAppId, AddressingMode.MobileAppIdMode, transportType);
        } catch (InterfaceException e) {
            throw new SdkException(e.getStatus(), "Error while activating the interface", e);
        }
    }

    @Override
    public boolean isPluginInterfaceActivated(long lcServiceId, AddressingMode addressingMode, TransportType transportType) throws SdkException {
        try {
            return pluginManager.checkActivation(lcServiceId, addressingMode, transportType);
        } catch (PluginBridgeException pe) {
            throw new SdkException(pe.getStatus(), "Error while activate the interface", pe);
        }
    }

    /**
     * Starts the registration request. The interfaces, password and certificate status are kept
     * for finishRegistration, because the backend answers later through onRegistrationRequestDone.
     * If the request cannot be sent, the pending registration is cleared and listeners get the
     * error.
     */
    @Override
    public void loginDevice(String id, String password, CertStatus certStatus, InterfaceFlags interfaces, RegistrationConfirmation confirmation) {
        try {
            this.registeredInterfaces = interfaces;
            this.pendingAppId = password;
            this.pendingPushToken = certStatus;
            backendClient.register(projectId, password, certStatus, id, interfaces, confirmation);
        } catch (BackendException be) {
            clearPendingRegistration(be.getStatus());
        }
    }

    /**
     * Confirms the registration with the backend only after onRegistrationRequestDone has flagged
     * one as pending; otherwise it reports GENERAL_ERROR as a finished registration.
     */
    @Override
    public void registerAppAck(String connectCardId) {
        try {
            if (registrationPending) {
                backendClient.confirmRegistration(connectCardId);
            } else {
                notifyRegistrationFinished(ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "no pending registration"));
            }
        } catch (BackendException be) {
            notifyRegistrationFinished(be.getStatus());
        }
    }

    /**
     * Requests a file from the backend. Only files in the available or rejected state qualify;
     * other states are reported with WRONG_FILE_STATE. The header is built from the definition
     * id's project id and number. The result arrives through notifyAddFileDone, and every
     * exception is reported that way instead of being thrown.
     */
    @Override
    public void addFile(FileRequest fileRequest, List<DeviceAttribute> attributes) {

        try {
            try {
                this.deviceInfoManager.updateDeviceInfo(null);
            } catch (DeviceInfoException de) {
            }

            DeployStatus state = fileRequest.getDeployStatus();
            if (state != DeployStatus.available && state != DeployStatus.rejected) {
                notifyAddFileDone(ErrorFactory.createStatus(ErrorCode.WRONG_FILE_STATE, "File has wrong state " + fileRequest.getDeployStatus()));
                return;
            }
            FileHeader fileHeader = new FileHeader(fileRequest.getDefinitionId().getProjectId(), fileRequest.getDefinitionId().getNumber());
            if (attributes == null) {
                backendClient.addFile(fileHeader);
            } else {
                backendClient.addFile(fileHeader, attributes);
            }

        } catch (BackendException be) {
            notifyAddFileDone(be.getStatus());

        } catch (Exception e) {
            notifyAddFileDone(ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR));
        }
    }

    @Override
    public void setInterfacesEnabled(boolean enable) throws SdkException {
        interfaceManager.setInterfacesEnabled(enable);
    }

    /**
     * A full LC message queue keeps the plugin's own status, so callers can tell it apart and
     * retry; every other plugin failure becomes GENERAL_ERROR.
     */
    @Override
    public void sendLcMessage(byte[] message, KeyEncryptionMode keyEncryptionMode, TransportType transportType) throws SdkException {
        try {
            pluginManager.sendMessage(message, keyEncryptionMode, transportType);
        } catch (PluginBridgeException pe) {
            SdkStatus status = SdkErrorCode.LC_MESSAGE_QUEUE_FULL.getCode() == pe.getStatus().getReason().getCode()
                    ? pe.getStatus() : ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "Error while sending message", pe);
            throw new SdkException(status, "Error while sending message", pe);
        }
    }

    /**
     * Same mapping as sendLcMessage, for the password queue; the plugin call gets 0L as its last
     * argument.
     */
    @Override
    public void sendPassword(byte[] password, TransportType transportType) throws SdkException {
        try {
            pluginManager.sendPassword(password, transportType, 0L);
        } catch (PluginBridgeException pe) {
            SdkStatus status = SdkErrorCode.LC_SERVICE0_QUEUE_FULL.getCode() == pe.getStatus().getReason().getCode()
                    ? pe.getStatus() : ErrorFactory.createStatus(ErrorCode.GENERAL_ERROR, "Error while sending password", pe);
            throw new SdkException(status, "Error while sending password", pe);
        }
    }

    /**
     * Records the failure before rethrowing, so it can be read later through
     * takeLastFileException.
     */
    @Override
    public void handleFileUpdate(FileEntry fileEntry) throws SdkException {
        try {
            fileManager.handleFileUpdate(fileEntry);
        } catch (FileException fe) {
            lastFileException = fe;
            throw new SdkException(fe.getStatus(), "Error while handling file update from server");
        }
    }

    /**
     * The info is stored as pending before the in-flight check, so the newest info replaces any
     * older one that is waiting.
     */
    @Override
    public void sendDeviceInfo(DeviceInfo deviceInfo) throws SdkException {
        deviceInfo.hasData();
        deviceInfoManager.setPendingDeviceInfo(deviceInfo);
        // Only one device-info upload is in flight at a time. A call made while one is running
        // only replaces the pending info kept by deviceInfoManager and returns without contacting
        // the backend. The flag is cleared again in notifyDeviceInfoSent, or when the backend call
        // throws.
        if (deviceInfoSending) {
            return;
        }
        deviceInfoSending = true;
        try {
            backendClient.sendDeviceInfo(deviceInfo);
        } catch (BackendException be) {
            deviceInfoSending = false;
            throw new SdkException(be.getStatus(), "Error while send device infos to backend");
        }
    }

    /**
     * Reader messages are queued with HOST as source and LCPROJ as destination, tagged with the
     * app id and the current stored data.
     */
    @Override
    public void storeReaderLcMessage(byte[] message, TransportType transportType, FileId fileId) throws SdkException {
        try {
            lcMessageManager.enqueue(SourceType.HOST, DestinationType.LCPROJ, fileId, mobileAppId, getStoredData(), transportType, message);
        } catch (BackendBufferException e) {
            throw new SdkException(e.getStatus(), "Error while store LC message from reader");
        }
    }

    /**
     * A message addressed to LCPROJ needs a file id. That check throws an SdkException with
     * WRONG_PARAMETER, which passes through the BackendBufferException catch unchanged.
     */
    @Override
    public void storeMobileLcMessage(byte[] message, DestinationType destinationType, FileId fileId) throws SdkException {
        try {
            if (destinationType == DestinationType.LCPROJ && fileId == null) {
                SdkStatus status = ErrorFactory.createStatus(ErrorCode.WRONG_PARAMETER, "Filename must be valid");
                throw new SdkException(status, "Error while store LC message from mobile");
            }
            lcMessageManager.enqueue(SourceType.MOB, destinationType, fileId, mobileAppId, getStoredData(), TransportType.UNKNOWN, message);
        } catch (BackendBufferException e) {
            throw new SdkException(e.getStatus(), "Error while store LC message from mobile");
        }
    }

    @Override
    public void storeLcMessage(LcMessage lcMessage) throws SdkException {
        try {
            secureStorage.storeLcMessage(lcMessage);
        } catch (StorageException e) {
            throw new SdkException(e.getStatus(), "Error while store LC Message");
        }
    }

    /**
     * Drains the whole buffer; the status argument is not used here.
     */
    @Override
    public void removePendingLcMessages(SdkStatus status) throws SdkException {
        try {
            lcMessageManager.drainMessages();
        } catch (BackendBufferException e) {
            throw new SdkException(e.getStatus(), "Error while remove pending Lc Messages");
        }
    }

    @Override
    public void registerListener(TelmerexNeonFileEventListener telmerexNeonFileEventListener) {
        eventDispatcher.addFileListener(telmerexNeonFileEventListener);
    }

    @Override
    public void registerListener(TelmerexNeonFileEventListenerV2 telmerexNeonFileEventListenerV2) {
        eventDispatcher.addFileListener(telmerexNeonFileEventListenerV2);
    }

    @Override
    public void registerListener(TelmerexReaderEventListener telmerexReaderEventListener) {
        eventDispatcher.addReaderListener(telmerexReaderEventListener);
    }

    @Override
    public void registerListener(TelmerexReaderEventListenerV2 telmerexReaderEventListenerV2) {
        eventDispatcher.addReaderListener(telmerexReaderEventListenerV2);
    }

    @Override
    public void registerListener(TelmerexMobileSdkRegistrationEventListener telmerexMobileSdkRegistrationEventListener) {
        eventDispatcher.addRegistrationListener(telmerexMobileSdkRegistrationEventListener);
    }

    @Override
    public void registerListener(TelmerexMobileSdkEventListener telmerexMobileSdkEventListener) {
        eventDispatcher.addSdkListener(telmerexMobileSdkEventListener);
    }

    @Override
    public void registerListener(TelmerexMobileSdkSynchronizeEventListener telmerexMobileSdkSynchronizeEventListener) {
        eventDispatcher.addSynchronizeListener(telmerexMobileSdkSynchronizeEventListener);
    }

    @Override
    public void registerListener(TelmerexMobileSdkPasswordEventListener telmerexMobileSdkPasswordEventListener) {
        eventDispatcher.addPasswordListener(telmerexMobileSdkPasswordEventListener);
    }

    @Override
    public void removeListenerFromAllEvents(TelmerexMobileSdkBaseEventListener telmerexMobileSdkBaseEventListener) {
        eventDispatcher.removeListener(telmerexMobileSdkBaseEventListener);
    }

    @Override
    public void registerBaseListener(TelmerexMobileSdkBaseEventListener telmerexMobileSdkBaseEventListener) {
        eventDispatcher.setBaseListener(telmerexMobileSdkBaseEventListener);
    }

    @Override
    public void notifyFileRead(FileRequest fileRequest, TransportType transportType, long bytesRead, long fileSize) throws SdkException {
        eventDispatcher.notifyReaderReadFile(fileRequest, transportType, bytesRead, fileSize);
    }

    @Override
    public void notifySubFileRead(SubFile subFile, FileRequest fileRequest, TransportType transportType, long bytesRead, long fileSize) throws SdkException {
        eventDispatcher.notifyReaderReadSubFile(subFile, fileRequest, transportType, bytesRead, fileSize);
    }

    @Override
    public void notifyKeyEncryptionMode(KeyEncryptionMode keyEncryptionMode, TransportType interfaceUsed) {
        eventDispatcher.notifyReaderLcMessagePolling(keyEncryptionMode, interfaceUsed);
    }

    @Override
    public void notifyMessageProgress(long messageSize, int messageId, TransportType transportType) {
        eventDispatcher.notifyReaderConnectMobileAppId(messageSize, messageId, transportType);
    }

    /**
     * Backend callback for the registration request: it stores the registration string and marks
     * it pending, which allows registerAppAck to confirm it.
     */
    @Override
    public void onRegistrationRequestDone(SdkStatus sdkStatus, String registration) {
        registrationPending = true;
        pendingRegistration = registration;
        eventDispatcher.notifyBackendRegistrationStart(sdkStatus);
    }

    /**
     * The interface manager learns about the hardware change before listeners are told.
     */
    @Override
    public void onHardwareStatusChanged(TransportType interfaceUsed, HardwareStatus hardwareStatus) {
        interfaceManager.onHardwareStatusChanged(interfaceUsed, hardwareStatus);
        eventDispatcher.notifySdkRfInterfaceChange(interfaceUsed, hardwareStatus);
    }

    /**
     * Replaces all local state with a new registration. cleanUp runs first and sets registered to
     * false, so storeAppId then writes. The registered flag is stored as true before
     * loadStoredState, so that method takes the registered branch and loads settings and files.
     * The first device info after registration carries only the interfaces the plugin supports.
     */
    private void finishInitialization(long projectId, String registration, String pushToken, CertStatus pushTokenStatus, String dataRecord, InterfaceFlags interfaces) throws SdkException {
        cleanUp();

        clearDeviceInfoCache();

        storeAppId(projectId);
        setStoredData(registration);

        setPushToken(pushToken);
        storePushToken(pushTokenStatus);

        storeDataRecord(dataRecord);

        saveInterfaceFlags(interfaces);
        storeRegistrationState(true);

        loadStoredState();

        configureDeviceId();

        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.setInterfaces(getPluginInterfaces());

        sendDeviceInfo(deviceInfo);
    }

    @Override
    public String getSdkVersion() {
        return sdkVersion;
    }
}
