/*
 * Declares what the core offers: start and initialization, registration, stored and plugin files,
 * radio interfaces and BLE settings, LC message storage and queues, and device info. It also
 * declares listener registration and event notifications. BackendClientImpl uses the core as the
 * receiver of backend answers through the notify and finish methods. It also uses the core as
 * source and target of a sync through file infos, pending LC messages, file updates and plugin
 * commands. Methods that can fail declare SdkException, but most notify methods declare none, so
 * the backend's answer handlers can call them without a try block.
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
import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.failure.SdkStatus;
import com.telmerex.mobile.sdk.device.AddressingMode;
import com.telmerex.mobile.sdk.device.DefaultScope;
import com.telmerex.mobile.sdk.device.DeviceAttribute;
import com.telmerex.mobile.sdk.device.DeviceInfo;
import com.telmerex.mobile.sdk.device.HardwareStatus;
import com.telmerex.mobile.sdk.device.KeyEncryptionMode;
import com.telmerex.mobile.sdk.device.TransportType;
import com.telmerex.mobile.sdk.files.FileException;
import com.telmerex.mobile.sdk.message.CertStatus;
import com.telmerex.mobile.sdk.message.FileDefinitionId;
import com.telmerex.mobile.sdk.message.FileId;
import com.telmerex.mobile.sdk.message.FileRequest;
import com.telmerex.mobile.sdk.message.LcMessage;
import com.telmerex.mobile.sdk.message.DestinationType;
import com.telmerex.mobile.sdk.message.SubFile;
import com.telmerex.mobile.sdk.model.FileEntry;
import com.telmerex.mobile.sdk.model.FileInfo;
import com.telmerex.mobile.sdk.registration.RegistrationConfirmation;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;

/**
 * The SDK core as its facade, plugin bridge, message buffer and event dispatcher use it:
 * start and registration, files, radio interfaces, LC messages, listeners and notifications.
 */
public interface SdkInternalApi2 {
    /**
     * The sync reads this through BackendClientImpl.getFileInfos, where an SdkException becomes an
     * SdkStatusError with the same status.
     */
    List<FileInfo> getFileInfos() throws SdkException;

    JSONArray fetchStoredLcMessages() throws SdkException;

    int getLcMessageCounter() throws SdkException;

    void setMaxFileSize(int maxFileSize) throws SdkException;

    int removeStoredLcMessages() throws SdkException;

    /**
     * Returns the pending LC messages as a JSON array for the sync to send. The backend client
     * removes them through removePendingLcMessages only after a successful sync that carried them.
     */
    JSONArray fetchPendingLcMessages() throws SdkException;

    int getPendingLcMessageCount();

    void requeueLcMessages();

    void disableCertificatePinning() throws SdkException;

    void enableCertificatePinning() throws SdkException;

    boolean isCertificatePinningEnabled();

    void setContext(Context context);

    int getRssiThreshold() throws SdkException;

    BleOutputPower getBleOutputPower() throws SdkException;

    BleRole getBleRole() throws SdkException;

    boolean isInitialized();

    /**
     * Declares SdkException while releaseOperationLock declares none, so a release can sit in a
     * finally block without its own try.
     */
    void acquireOperationLock() throws SdkException;

    void releaseOperationLock();

    ArrayList<FileRequest> getStoredFiles() throws SdkException;

    List<FileRequest> getFiles() throws SdkException;

    FileException takeLastFileException();

    String getStoredSdkVersion() throws SdkException;

    DeviceInfo getDeviceInfos() throws SdkException;

    String getStoredManufacturer() throws SdkException;

    String getStoredModel() throws SdkException;

    String getStoredOsVersion() throws SdkException;

    String getPushToken() throws SdkException;

    CertStatus getPushTokenType() throws SdkException;

    InterfaceFlags getPluginInterfaces() throws SdkException;

    InterfaceFlags getStoredInterfaces() throws SdkException;

    void unsubscribe();

    void start();

    String getStoredData() throws SdkException;

    String getPendingRegistration() throws SdkException;

    boolean isRegistered() throws SdkException;

    boolean areInterfacesEnabled() throws SdkException;

    void setFileState(FileRequest req) throws SdkException;

    void removeFile(FileRequest fileRequest);

    void initializeComponents() throws SdkException;

    void removeStoredFile(FileRequest fileRequest) throws SdkException;

    void updateInterfaceFile(FileRequest req) throws SdkException;

    void notifyFileChanged(FileRequest fileRequest) throws SdkException;

    /**
     * BackendClientImpl.onSyncFinished calls this after trying to remove pending LC messages,
     * whether or not that removal succeeded.
     */
    void notifySynchronizeFinished(SdkStatus sdkStatus);

    void deactivateInterface(TransportType transportType) throws SdkException;

    void notifyPendingLcMessages(TransportType interfaceUsed);

    /**
     * Has an overload with a List of DeviceAttribute further down; neither declares a checked
     * exception.
     */
    void addFile(FileRequest unavailableFile);

    void notifyRegistrationFinished(SdkStatus sdkStatus);

    void clearPendingRegistration(SdkStatus sdkStatus);

    void activateFile(FileRequest fileRequest) throws SdkException;

    void resetFileStates(FileRequest fileRequest) throws SdkException;

    boolean isInterfaceEnabled(TransportType transportType) throws SdkException;

    void notifyInterfaceDeactivated(long pluginObjectId, AddressingMode addressingMode, TransportType interfaceUsed);

    /**
     * The three String parameters are positional (host uid, then client id, then base URL), and
     * swapping them still compiles.
     */
    void initialize(long projectId, String hostUid, String clientId, String baseUrl) throws SdkException;

    void deactivatePluginInterface(long lcServiceId, AddressingMode addressingMode, TransportType transportType) throws SdkException;

    /**
     * Receives the status of the backend's "unregister" answer.
     */
    void notifyUnsubscribeFinished(SdkStatus deregistrationStatus);

    boolean isInterfaceActivated(TransportType interfaceUsed) throws SdkException;

    /**
     * Receives the status of the backend's "removeFile" answer.
     */
    void notifyRemoveFileDone(SdkStatus removeFileDoneStatus);

    void notifyInterfaceActivated(long pluginObjectId, AddressingMode addressingMode, TransportType interfaceUsed);

    void activatePluginInterface(long lcServiceId, AddressingMode addressingMode, TransportType transportType) throws SdkException;

    /**
     * Receives the status of the backend's "addFile" answer.
     */
    void notifyAddFileDone(SdkStatus addFileDoneStatus);

    /**
     * BackendClientImpl.process passes each backend operation as JSON object text and parses the
     * returned string as a JSONObject. A reply that is not a JSON object therefore fails the whole
     * batch.
     */
    String sendPluginCommand(String data) throws SdkException;

    int markLcMessagePending(int messageId) throws SdkException;

    /**
     * The compiler picks among the unregisterListener and registerListener overloads by the
     * argument's declared type. An object that implements several listener interfaces needs a cast
     * to choose one, or the call is ambiguous.
     */
    void unregisterListener(TelmerexNeonFileEventListener telmerexNeonFileEventListener);

    void unregisterListener(TelmerexNeonFileEventListenerV2 telmerexNeonFileEventListenerV2);

    void unregisterListener(TelmerexReaderEventListener telmerexReaderEventListener);

    void unregisterListener(TelmerexReaderEventListenerV2 telmerexReaderEventListenerV2);

    void unregisterListener(TelmerexMobileSdkRegistrationEventListener telmerexMobileSdkRegistrationEventListener);

    void unregisterListener(TelmerexMobileSdkEventListener telmerexMobileSdkEventListener);

    void unregisterListener(TelmerexMobileSdkSynchronizeEventListener telmerexMobileSdkSynchronizeEventListener);

    void unregisterListener(TelmerexMobileSdkPasswordEventListener telmerexMobileSdkPasswordEventListener);

    /**
     * Receives the status of the backend's "deviceInfo" answer.
     */
    void notifyDeviceInfoSent(SdkStatus sdkStatus);

    void setRssiThreshold(int rssiThreshold) throws SdkException;

    void setBleOutputPower(BleOutputPower powerLevel) throws SdkException;

    void notifyFileWritten(FileRequest fileRequest, TransportType transportType, long bytesRead, long fileSize) throws SdkException;

    void notifySubFileWritten(SubFile subFile, FileRequest fileRequest, TransportType transportType, long bytesRead, long fileSize) throws SdkException;

    void notifyLcMessageReceived(byte[] lcServiceId, KeyEncryptionMode keyEncryptionMode, TransportType transportType);

    void notifyMessageDone(long messageSize, int messageId, TransportType transportType);

    /**
     * BackendClientImpl calls this only after a successful "confirmRegistration" answer, passing
     * the "dataRecord" field or null. Failed answers go to notifyRegistrationFinished instead.
     */
    void finishRegistration(SdkStatus status, String dataRecord) throws SdkException;

    /**
     * The three lookups take different id types: getFileById takes message.FileId,
     * getFileByPluginId takes failure.FileId, and getFileByDefinitionId takes a FileDefinitionId.
     */
    FileRequest getFileById(FileId fileId) throws SdkException;

    FileRequest getFileByDefinitionId(FileDefinitionId fileDefinitionId) throws SdkException;

    FileRequest getFileByPluginId(com.telmerex.mobile.sdk.failure.FileId fileId) throws SdkException;

    void notifyPasswordReceived(byte[] lcServiceId, TransportType interfaceUsed);

    void storeFile(FileRequest fileRequest) throws SdkException;

    void deactivateFile(FileRequest fileRequest, boolean enable) throws SdkException;

    void setFileDefaultMode(FileRequest fileRequest, DefaultScope defaultScope, boolean enableDefaultMode) throws SdkException;

    boolean isFileDefaultMode(FileRequest fileRequest, DefaultScope defaultScope) throws SdkException;

    void updateDevice(String pushToken, CertStatus pushTokenStatus) throws SdkException;

    void activateInterface(TransportType transportType) throws SdkException;

    boolean isPluginInterfaceActivated(long lcServiceId, AddressingMode addressingMode, TransportType transportType) throws SdkException;

    void loginDevice(String id, String password, CertStatus certStatus, InterfaceFlags interfaces, RegistrationConfirmation confirmation);

    void registerAppAck(String connectCardId);

    void addFile(FileRequest fileRequest, List<DeviceAttribute> attributes);

    void setInterfacesEnabled(boolean enable) throws SdkException;

    void sendLcMessage(byte[] message, KeyEncryptionMode keyEncryptionMode, TransportType transportType) throws SdkException;

    void sendPassword(byte[] password, TransportType transportType) throws SdkException;

    /**
     * Receives every file entry the sync saves; its SdkException is rethrown to the sync as an
     * SdkStatusError.
     */
    void handleFileUpdate(FileEntry fileEntry) throws SdkException;

    void sendDeviceInfo(DeviceInfo deviceInfo) throws SdkException;

    void storeReaderLcMessage(byte[] message, TransportType transportType, FileId fileId) throws SdkException;

    void storeMobileLcMessage(byte[] message, DestinationType destinationType, FileId fileId) throws SdkException;

    void storeLcMessage(LcMessage lcMessage) throws SdkException;

    /**
     * BackendClientImpl calls this with the sync's final status, and only when that status is OK
     * and LC messages went with the sync.
     */
    void removePendingLcMessages(SdkStatus status) throws SdkException;

    void registerListener(TelmerexNeonFileEventListener telmerexNeonFileEventListener);

    void registerListener(TelmerexNeonFileEventListenerV2 telmerexNeonFileEventListenerV2);

    void registerListener(TelmerexReaderEventListener telmerexReaderEventListener);

    void registerListener(TelmerexReaderEventListenerV2 telmerexReaderEventListenerV2);

    void registerListener(TelmerexMobileSdkRegistrationEventListener telmerexMobileSdkRegistrationEventListener);

    void registerListener(TelmerexMobileSdkEventListener telmerexMobileSdkEventListener);

    void registerListener(TelmerexMobileSdkSynchronizeEventListener telmerexMobileSdkSynchronizeEventListener);

    void registerListener(TelmerexMobileSdkPasswordEventListener telmerexMobileSdkPasswordEventListener);

/**
 * This method and registerBaseListener take the base listener type rather than one of the specific
 * listener types above.
 */
void removeListenerFromAllEvents(TelmerexMobileSdkBaseEventListener telmerexMobileSdkBaseEventListener);

        void registerBaseListener(TelmerexMobileSdkBaseEventListener telmerexMobileSdkBaseEventListener);

    void notifyFileRead(FileRequest fileRequest, TransportType transportType, long bytesRead, long fileSize) throws SdkException;

    void notifySubFileRead(SubFile subFile, FileRequest fileRequest, TransportType transportType, long bytesRead, long fileSize) throws SdkException;

    void notifyKeyEncryptionMode(KeyEncryptionMode keyEncryptionMode, TransportType interfaceUsed);

    void notifyMessageProgress(long messageSize, int messageId, TransportType transportType);

    /**
     * Receives the status of the "register" answer and the backend's "registration" string. The
     * string is null when the answer has no result object or no such field.
     */
    void onRegistrationRequestDone(SdkStatus sdkStatus, String registration);

    void onHardwareStatusChanged(TransportType interfaceUsed, HardwareStatus hardwareStatus);

    /**
     * Declares no exception, unlike getStoredSdkVersion, which may throw SdkException.
     */
    String getSdkVersion();
}
