/*
 * Contract for the SDK's facade. It covers starting against a backend, registering and
 * synchronising, managing neon files and their default flags, switching radio interfaces and BLE
 * settings, exchanging LC messages and passwords with readers, and subscribing listeners.
 * Asynchronous outcomes arrive through the listener interfaces, and many of those events carry a
 * TelmerexMobileSdkStatus. Calls that declare TelmerexMobileSdkException can report a failure
 * directly. The backend requests that declare none (registration, synchronisation, file requests,
 * unregister) can report one only through listener events or an unchecked exception.
 */
package com.telmerex.mobile.sdk.api;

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
import com.telmerex.mobile.sdk.api.types.TelmerexMobileSdkPushType;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFile;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileDefaultMode;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileParameter;
import com.telmerex.mobile.sdk.api.types.TelmerexNeonFileState;
import com.telmerex.mobile.sdk.api.types.RfInterface;

import java.util.List;

/**
 * The SDK's public entry point: start, registration, synchronisation, files, radio interfaces,
 * LC messages and event listeners.
 */
public interface TelmerexMobileSdkManager {
    /**
     * Files and radio interfaces each have an activate and a deactivate call, taking the object
     * itself rather than an id.
     */
    void activateFile(TelmerexNeonFile file) throws TelmerexMobileSdkException;

    void activateRfInterface(RfInterface interf) throws TelmerexMobileSdkException;

    void deactivateFile(TelmerexNeonFile file) throws TelmerexMobileSdkException;

    void deactivateRfInterface(RfInterface interf) throws TelmerexMobileSdkException;

    void disableCertificatePinning() throws TelmerexMobileSdkException;

    void enableCertificatePinning() throws TelmerexMobileSdkException;

    List<TelmerexNeonFile> getAllFiles() throws TelmerexMobileSdkException;

    /**
     * Narrows getAllFiles to the files in one TelmerexNeonFileState.
     */
    List<TelmerexNeonFile> getAllFilesWithState(TelmerexNeonFileState state) throws TelmerexMobileSdkException;

    BleOutputPower getBleOutputPower() throws TelmerexMobileSdkException;

    /**
     * The threshold is a plain int, with no unit or range fixed by the signature;
     * setBleRssiConnectionThreshold takes the same type.
     */
    int getBleRssiConnectionThreshold() throws TelmerexMobileSdkException;

    BleRole getCurrentBleRole() throws TelmerexMobileSdkException;

    boolean getLcProjectAddressingMode() throws TelmerexMobileSdkException;

    int getNumberOfLcMessagesForBackend() throws TelmerexMobileSdkException;

    /**
     * The only query that declares no checked exception.
     */
    String getVersion();

    /**
     * Takes the push payload as a plain Object, so the signature doesn't fix its type.
     */
    void handlePushMessage(Object pushMessage) throws TelmerexMobileSdkException;

    /**
     * The three-argument overload; the five-argument one further down also passes a push token and
     * its TelmerexMobileSdkPushType. Neither declares a checked exception, and the registration
     * listener's events take a status.
     */
    void initiateRegistration(String userName, List<RfInterface> interfaces, LcConfirmationMethod confirmationMethod);

    boolean isCertificatePinningEnabled() throws TelmerexMobileSdkException;

    /**
     * isDefault and setDefault read and write a file's default flag per
     * TelmerexNeonFileDefaultMode scope.
     */
    boolean isDefault(TelmerexNeonFile file, TelmerexNeonFileDefaultMode scope) throws TelmerexMobileSdkException;

    boolean isRegisteredToBackend() throws TelmerexMobileSdkException;

    boolean isRfInterfaceActive(RfInterface interf) throws TelmerexMobileSdkException;

    /**
     * Supported, hardware-enabled and active are three separate checks per radio interface.
     */
    boolean isRfInterfaceHardwareEnabled(RfInterface interf) throws TelmerexMobileSdkException;

    boolean isRfInterfaceSupported(RfInterface interf) throws TelmerexMobileSdkException;

    boolean isStarted() throws TelmerexMobileSdkException;

    void register(String userName);

    /**
     * Listener registration is overloaded for V1 and V2 types; each V2 type extends its V1 type,
     * so Java picks the V2 overload for a V2 argument at compile time, but the same object held as
     * the V1 type picks the V1 overload.
     */
    void registerForFileEvents(TelmerexNeonFileEventListener listener) throws TelmerexMobileSdkException;

    void registerForPasswordEvents(TelmerexMobileSdkPasswordEventListener listener) throws TelmerexMobileSdkException;

    void registerForReaderEvents(TelmerexReaderEventListener listener) throws TelmerexMobileSdkException;

    void registerForRegistrationEvents(TelmerexMobileSdkRegistrationEventListener listener) throws TelmerexMobileSdkException;

    void registerForSdkEvents(TelmerexMobileSdkEventListener listener) throws TelmerexMobileSdkException;

    void registerForSynchronizeEvents(TelmerexMobileSdkSynchronizeEventListener listener) throws TelmerexMobileSdkException;

    void requestAddFile(TelmerexNeonFile file);

    void requestRemoveFile(TelmerexNeonFile file);

    /**
     * This variant names the mode and the interface; the two below fix the route, one through the
     * LC mobile app and one through the LC project with a target file.
     */
    void sendLcMessage(byte[] message, LcMessageMode mode, RfInterface rfInterface) throws TelmerexMobileSdkException;

    void sendLcMessageThroughLcMobileApp(byte[] message) throws TelmerexMobileSdkException;

    void sendLcMessageThroughLcProject(byte[] message, TelmerexNeonFile file) throws TelmerexMobileSdkException;

    void sendPassword(byte[] password, RfInterface rfInterface) throws TelmerexMobileSdkException;

    void setBleOutputPower(BleOutputPower power) throws TelmerexMobileSdkException;

    void setBleRssiConnectionThreshold(int thresh) throws TelmerexMobileSdkException;

    void setDefault(TelmerexNeonFile file, TelmerexNeonFileDefaultMode scope, boolean val) throws TelmerexMobileSdkException;

    void setLcProjectAddressingMode(boolean addressingMode) throws TelmerexMobileSdkException;

    void setPushToken(String token, TelmerexMobileSdkPushType type) throws TelmerexMobileSdkException;

    /**
     * Takes the tenant id, the backend URL as a string, and client credentials.
     */
    void start(long tenantId, String urlString, String clientId, String clientSecret) throws TelmerexMobileSdkException;

    void synchronizeWithBackend();

    void unregister();

    /**
     * Accepts the base listener type, so any listener can be passed, whichever events it was
     * registered for.
     */
    void unregisterAnyEvents(TelmerexMobileSdkBaseEventListener listener);

    void unregisterForFileEvents(TelmerexNeonFileEventListener listener);

    void unregisterForPasswordEvents(TelmerexMobileSdkPasswordEventListener listener);

    void unregisterForReaderEvents(TelmerexReaderEventListener listener);

    void unregisterForRegistrationEvents(TelmerexMobileSdkRegistrationEventListener listener);

    void unregisterForSdkEvents(TelmerexMobileSdkEventListener listener);

    void unregisterForSynchronizeEvents(TelmerexMobileSdkSynchronizeEventListener listener);

    void initiateRegistration(String userName, List<RfInterface> interfaces, LcConfirmationMethod confirmationMethod, String pushToken, TelmerexMobileSdkPushType pushType);

    void unregisterForFileEvents(TelmerexNeonFileEventListenerV2 listener);

    void unregisterForReaderEvents(TelmerexReaderEventListenerV2 listener);

    void registerForFileEvents(TelmerexNeonFileEventListenerV2 listener) throws TelmerexMobileSdkException;

    void registerForReaderEvents(TelmerexReaderEventListenerV2 listener) throws TelmerexMobileSdkException;

    /**
     * Overload of requestAddFile that also sends TelmerexNeonFileParameter values along with the
     * file.
     */
    void requestAddFile(TelmerexNeonFile file, List<TelmerexNeonFileParameter> params);
}
