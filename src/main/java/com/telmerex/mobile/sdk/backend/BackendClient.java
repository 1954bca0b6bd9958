/*
 * Defines the SDK's backend operations. Setters for the URL, host uid, client id and certificate
 * pinning configure each request. The remaining calls cover registration and its confirmation,
 * unregistering, sync, file add and remove, and device info. Each outcome is reported to the core
 * given to setCallback, so that core has to be set before any request.
 */
package com.telmerex.mobile.sdk.backend;

import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.device.DeviceAttribute;
import com.telmerex.mobile.sdk.device.DeviceInfo;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.message.CertStatus;
import com.telmerex.mobile.sdk.protocol.FileHeader;
import com.telmerex.mobile.sdk.registration.RegistrationConfirmation;

import java.security.cert.Certificate;
import java.util.List;

/**
 * The SDK's client of its backend: registration, synchronisation, file requests and device info.
 * Results come back to the core given to setCallback.
 */
public interface BackendClient {
    /**
     * BackendClientImpl.initialize throws GENERAL_ERROR while no core has been set.
     */
    void setCallback(SdkInternalApi2 callback);

    void initialize() throws BackendException;

    String getBackendUrl();

    void setBackendUrl(String backendUrl) throws BackendException;

    void setHostUid(String hostUid) throws BackendException;

    void setClientId(String clientId) throws BackendException;

    void setCertificatePinning(boolean enabled, Certificate[] certificates) throws BackendException;

    void register(long projectId, String password, CertStatus pushType, String pushToken, InterfaceFlags interfaces,
                  RegistrationConfirmation confirmation) throws BackendException;

    void confirmRegistration(String token) throws BackendException;

    void unregister() throws BackendException;

    /**
     * The implementation passes force, together with the host uid, to SyncController.start.
     */
    void synchronize(boolean force) throws BackendException;

    void addFile(FileHeader file) throws BackendException;

    /**
     * The attributes become key/value params of the request; the one-argument form sends no params
     * key at all.
     */
    void addFile(FileHeader file, List<DeviceAttribute> attributes) throws BackendException;

    void removeFile(FileId fileId) throws BackendException;

    void sendDeviceInfo(DeviceInfo deviceInfo) throws BackendException;
}
