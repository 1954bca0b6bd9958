/*
 * Controls radio interfaces and reader registrations through three collaborators given at
 * construction: a file store, an RF configuration, and session state that holds readers, channels,
 * a token and key material. activate requires the token and key material to be set, plus a role
 * and an in-range RSSI for BLE; if the RF config is not yet prepared, it prepares and applies it.
 * deactivate either just flags a kept-alive channel as stopped or runs prepare and apply again.
 * setConfig and getConfig write and read the same values by string key, and the send methods queue
 * payloads on a channel's state. Failures surface as ServiceException.
 */
package com.telmerex.mobile.sdk.lcapi;

import com.telmerex.mobile.sdk.plugin.AddressingMode;
import com.telmerex.mobile.sdk.plugin.FileKeyType;
import com.telmerex.mobile.sdk.plugin.PluginInterfaceSource;
import com.telmerex.mobile.sdk.plugin.PluginSettings;
import com.telmerex.mobile.sdk.plugin.SdkErrorCode;
import com.telmerex.mobile.sdk.codec.ByteCodec;
import com.telmerex.mobile.sdk.codec.CodecException;
import com.telmerex.mobile.sdk.failure.FileId;
import com.telmerex.mobile.sdk.radio.RfConfig;
import com.telmerex.mobile.sdk.storage.Environment2;
import com.telmerex.mobile.sdk.storage2.StorageException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class InterfaceController {

    private Environment2 fileStore;
    private RfConfig rfConfig;
    private SessionState2 interfaceRegistry;

    public InterfaceController(Environment2 fileStore,
                               RfConfig rfConfig,
                               SessionState2 interfaceRegistry) {
        this.fileStore = fileStore;
        this.rfConfig = rfConfig;
        this.interfaceRegistry = interfaceRegistry;
    }

    /**
     * Checks the token that setConfig stores under "deviceId"; an empty array, as left by reset,
     * counts as not set.
     */
    private boolean hasDeviceId() {
        return interfaceRegistry.getToken().length > 0;
    }

    /**
     * Only the exact strings "peripheral" and "central" count; null or any other value makes BLE
     * activation fail.
     */
    private boolean hasBleRole() {
       return rfConfig.getBleRole() != null && (rfConfig.getBleRole().equals("peripheral") || rfConfig.getBleRole().equals("central"));
    }

    /**
     * Checks the key material that setConfig stores under "sdkVersion".
     */
    private boolean hasSdkVersion() {
        return interfaceRegistry.getKeyMaterial().length > 0;
    }

    /**
     * Accepts -128 through 0 inclusive; for example, -70 passes, while 5 and -129 fail.
     */
    private boolean hasRssiThreshold() {
        return rfConfig.getRssi() <= 0 && rfConfig.getRssi() >= -128;
    }

    public ArrayList<FileId> listFiles() throws ServiceException {
        try {
            return fileStore.listFiles();
        } catch (StorageException se) {
            throw new ServiceException(SdkErrorCode.GENERAL_ERROR, se.getLocalizedMessage());
        }
    }

    /**
     * If the interface is already prepared, nothing is changed and the result is isActivated.
     * Otherwise prepare and apply run, their return values are ignored, and isPrepared is checked
     * again, with a still-unprepared state raising ACTIVATE_INTERFACE_ERROR.
     */
    public boolean activate(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface) throws ServiceException {

        if (!hasSdkVersion())
            throw new ServiceException(SdkErrorCode.ACTIVATE_INTERFACE_ERROR, "SDK Version not set");

        if (!hasDeviceId())
            throw new ServiceException(SdkErrorCode.ACTIVATE_INTERFACE_ERROR, "Device Id not set");

        // Only BLE additionally needs a role and an RSSI threshold.
        if (rfInterface == PluginInterfaceSource.BLE) {

            if (!hasBleRole())
                throw new ServiceException(SdkErrorCode.ACTIVATE_INTERFACE_ERROR, "No BLE Role set");

            if (!hasRssiThreshold())
                throw new ServiceException(SdkErrorCode.ACTIVATE_INTERFACE_ERROR, "RSSI threshold not set");

            if (!rfConfig.isPrepared(timestamp, readerType, PluginInterfaceSource.BLE)) {

                rfConfig.prepare(timestamp, readerType, PluginInterfaceSource.BLE);

                rfConfig.apply(timestamp, readerType, PluginInterfaceSource.BLE);

                if (!rfConfig.isPrepared(timestamp, readerType, PluginInterfaceSource.BLE))
                    throw new ServiceException(SdkErrorCode.ACTIVATE_INTERFACE_ERROR, "Activation on BLE interface failed");
            }

            return rfConfig.isActivated(timestamp, readerType, PluginInterfaceSource.BLE);

        } else if (rfInterface == PluginInterfaceSource.HCE) {

            // HCE needs only the token and key material checked above.
            if (!rfConfig.isPrepared(timestamp, readerType, PluginInterfaceSource.HCE)) {

                rfConfig.prepare(timestamp, readerType, PluginInterfaceSource.HCE);

                rfConfig.apply(timestamp, readerType, PluginInterfaceSource.HCE);

                if (!rfConfig.isPrepared(timestamp, readerType, PluginInterfaceSource.HCE))
                    throw new ServiceException(SdkErrorCode.ACTIVATE_INTERFACE_ERROR, "Activation on HCE interface failed");
            }

            return rfConfig.isActivated(timestamp, readerType, PluginInterfaceSource.HCE);

        } else
            throw new ServiceException(SdkErrorCode.ACTIVATE_INTERFACE_ERROR, "Unknown interface");
    }

    /**
     * Returns false when prepare fails or a kept-alive channel was only flagged, returns true when
     * apply succeeds, and throws when apply fails.
     */
    public boolean deactivate(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface) throws ServiceException {

        if (rfInterface == PluginInterfaceSource.BLE) {

            ChannelState iftate = interfaceRegistry.getChannel(PluginInterfaceSource.BLE);

            // same reader on a kept-alive channel: only flag it as stopped
            if (iftate.isKeepAlive() && iftate.getLastTimestamp() == timestamp && iftate.getReaderType() == readerType) {
                // Leaves the RF config untouched; control falls through to the final return false.
                iftate.setStopped(true);
            }
            else {
                // A false prepare returns false with no error, unlike a false apply, which throws.
                if (!rfConfig.prepare(timestamp, readerType, PluginInterfaceSource.BLE))
                    return false;
                boolean isActive = rfConfig.apply(timestamp, readerType, PluginInterfaceSource.BLE);
                if (!isActive)
                    throw new ServiceException(SdkErrorCode.DEACTIVATE_INTERFACE_ERROR, "Deactivation on BLE interface failed");

                // Always true here, because a false value has already thrown above.
                return isActive;
            }
        }
        else if (rfInterface == PluginInterfaceSource.HCE) {

            ChannelState iftate = interfaceRegistry.getChannel(PluginInterfaceSource.HCE);

            // same reader on a kept-alive channel: only flag it as stopped
            if (iftate.isKeepAlive() && iftate.getLastTimestamp() == timestamp && iftate.getReaderType() == readerType) {
                iftate.setStopped(true);
            }
            else {
                if (!rfConfig.prepare(timestamp, readerType, PluginInterfaceSource.HCE))
                    return false;
                if (!rfConfig.apply(timestamp, readerType, PluginInterfaceSource.HCE))
                    throw new ServiceException(SdkErrorCode.DEACTIVATE_INTERFACE_ERROR, "Deactivation on HCE interface failed");

                return true;
            }
        }
        else {
            throw new ServiceException(SdkErrorCode.DEACTIVATE_INTERFACE_ERROR, "Unknown interface");

        }

        // Reached only from the two keep-alive branches.
        return false;
    }

    /**
     * Any failure is wrapped as GENERAL_ERROR without detail.
     */
    public void createFile(FileId fileId, boolean isKeyFile, boolean inBle, boolean inHce) throws ServiceException {
        try {
            interfaceRegistry.registerReader(fileId, isKeyFile, inBle, inHce);
        } catch (Exception e) {
            throw new ServiceException(SdkErrorCode.GENERAL_ERROR);
        }
    }

    /**
     * A null state means the FileId is not registered; the ServiceException catch rebuilds that
     * error with the same status and detail so the generic catch does not turn it into
     * GENERAL_ERROR.
     */
    public PluginSettings getFileInfo(FileId fileId) throws ServiceException {
        try {
            PluginSettings state = interfaceRegistry.getReader(fileId);
            if (state == null)
                throw new ServiceException(SdkErrorCode.FILE_NOT_FOUND);

            return state;

        } catch (ServiceException se) {
            throw new ServiceException(se.getStatus(), se.getDetail());
        } catch (Exception e) {
            throw new ServiceException(SdkErrorCode.GENERAL_ERROR);
        }
    }

    public boolean isActive(long timestamp, AddressingMode readerType, PluginInterfaceSource rfInterface) throws ServiceException {
        return rfConfig.isActive(timestamp, readerType, rfInterface);
    }

    public boolean supportsInterface(PluginInterfaceSource rfInterface) {

       return rfConfig.supportsInterface(rfInterface);
    }

    /**
     * Each key is optional, and keys are applied in the order rssi, powerlevel, bleRole, deviceId,
     * sdkVersion; a failure stops the remaining ones but leaves earlier values set.
     */
    public void setConfig(Map<String, String> param) throws ServiceException {

        String rssiStr = param.get("rssi");
        String powerLevel = param.get("powerlevel");
        String bleRole = param.get("bleRole");
        String deviceId = param.get("deviceId");
        String sdkVersion = param.get("sdkVersion");

        if (rssiStr != null) {
            // A non-numeric value makes Integer.parseInt throw NumberFormatException, which this
            // method does not catch.
            final int rssi = Integer.parseInt(rssiStr);

            if (!rfConfig.setRssi(rssi))
                throw new ServiceException(SdkErrorCode.GENERAL_ERROR, strings.Messages.format("Failed to set RSSI value: ", rssiStr));
        }

        if (powerLevel != null) {
            if (!rfConfig.setPowerLevel(powerLevel))
                throw new ServiceException(SdkErrorCode.GENERAL_ERROR, strings.Messages.format("Failed to set Power Level value: ", powerLevel));
        }
        if (bleRole != null) {
            if (!rfConfig.setBleRole(bleRole))
                throw new ServiceException(SdkErrorCode.GENERAL_ERROR, strings.Messages.format("Failed to set BLE Role value: ", bleRole));
        }

        try {

            // deviceId and sdkVersion are decoded with ByteCodec and stored as the token and key
            // material that activate checks.
            if (deviceId != null) {
                byte[] id = ByteCodec.decode(deviceId);
                interfaceRegistry.setToken(id);
            }

            if (sdkVersion != null) {
                byte[] version = ByteCodec.decode(sdkVersion);
                interfaceRegistry.setKeyMaterial(version);
            }

        } catch (CodecException e) {
            throw new ServiceException(SdkErrorCode.GENERAL_ERROR, e.getLocalizedMessage());
        }
    }

    /**
     * reload runs before close and outside the try, so an exception from it skips close and the
     * finally block. The finally block runs after close whether or not close failed: it clears
     * readers, empties the token so hasDeviceId turns false, and resets rfConfig, while the key
     * material is left as it was.
     */
    public void reset() throws ServiceException {
        fileStore.reload();

        try {
            fileStore.close();
        }
        catch(Exception e) {
            throw new ServiceException(SdkErrorCode.GENERAL_ERROR, e.getLocalizedMessage());
        }
        finally {
            interfaceRegistry.clearReaders();
            interfaceRegistry.setToken(new byte[] {});

            rfConfig.reset();
        }
    }

    /**
     * Handles one key per call, and the returned map holds only that entry; an unknown key throws
     * GENERAL_ERROR.
     */
    public Map<String, String> getConfig(String key) throws ServiceException {

        HashMap<String, String> result = new HashMap<>();

        try {
            if (key.equals("rssi")) {
                result.put("rssi", String.valueOf(rfConfig.getRssi()));

            } else if (key.equals("powerlevel")) {
                result.put("powerlevel", rfConfig.getPowerLevel());

            } else if (key.equals("bleRole")) {
                result.put("bleRole", rfConfig.getBleRole());

            } else if (key.equals("deviceId")) {
                // Encoded with ByteCodec, matching the decoding in setConfig.
                String id = ByteCodec.encode(interfaceRegistry.getToken());
                result.put("deviceId", id);

            } else if (key.equals("sdkVersion")) {
                String version = ByteCodec.encode(interfaceRegistry.getKeyMaterial());
                result.put("sdkVersion", version);

            } else
                throw new ServiceException(SdkErrorCode.GENERAL_ERROR, "Invalid key: " + key);

        } catch (CodecException e) {
            throw new ServiceException(SdkErrorCode.GENERAL_ERROR, e.getLocalizedMessage());
        }

        return result;
    }

    /**
     * An unknown interface with no channel state throws, empty data is ignored without error, and
     * a QueueException keeps its own status.
     */
    public void sendData(byte[] data, FileKeyType keyType, PluginInterfaceSource rfInterface) throws ServiceException {

        try {
            ChannelState iftate = interfaceRegistry.getChannel(rfInterface);

            if (iftate == null)
                throw new ServiceException(SdkErrorCode.GENERAL_ERROR, "Invalid RfInterface");

            if (data.length > 0) {

                iftate.enqueuePayload(keyType, data);
            }

        } catch (QueueException qe) {
            throw new ServiceException(qe.getStatus(), qe.getLocalizedMessage());
        }
    }

    /**
     * Queues the data through enqueueServicePayload, with no key type; the same null-channel and
     * empty-data rules as sendData apply.
     */
    public void sendDataWithId(byte[] data, long index, PluginInterfaceSource rfInterface) throws ServiceException {

        try {
            ChannelState iftate = interfaceRegistry.getChannel(rfInterface);

            if (iftate == null)
                throw new ServiceException(SdkErrorCode.GENERAL_ERROR, "Invalid RfInterface");

            if (data.length > 0) {

                iftate.enqueueServicePayload(data);

            }
        } catch (QueueException qe) {
            throw new ServiceException(qe.getStatus(), qe.getLocalizedMessage());
        }
    }
}
