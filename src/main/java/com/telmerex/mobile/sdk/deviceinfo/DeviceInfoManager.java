/*
 * Builds two DeviceInfo values and compares them: the stored one from the core's stored getters,
 * and the current one from android.os.Build plus the core's live values. Every core SdkException
 * is turned into a DeviceInfoException that carries the same status. A pending info is a single
 * slot guarded by the manager's monitor, filled only through setPendingDeviceInfo and emptied by
 * clear or by updateDeviceInfo when it is given a sent info.
 */
package com.telmerex.mobile.sdk.deviceinfo;

import android.os.Build;

import com.telmerex.mobile.sdk.core2.SdkException;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.device.DeviceInfo;

/**
 * The device info that the backend knows (last sent, read from the core's storage), the one of
 * this device now, and the one being sent. A change is sent to the backend through the core.
 */
public class DeviceInfoManager {
    private final SdkInternalApi2 sdk;
    /**
     * Read and written only inside the synchronized methods, so callers on different threads see
     * one consistent value.
     */
    private DeviceInfo pending;

    public DeviceInfoManager(SdkInternalApi2 sdk) {
        this.sdk = sdk;
    }

    public synchronized void clear() {
        pending = null;
    }

    public DeviceInfo getLastDeviceInfo() throws DeviceInfoException {
        try {
            // Push token type and token are read live from the core on both sides, so the stored
            // and current infos always carry the same push values.
            return new DeviceInfo(sdk.getStoredManufacturer(), sdk.getStoredModel(), sdk.getStoredOsVersion(),
                    sdk.getStoredSdkVersion(), sdk.getPushTokenType(), sdk.getPushToken(), sdk.getStoredInterfaces());
        } catch (SdkException e) {
            throw new DeviceInfoException(e.getStatus());
        }
    }

    public DeviceInfo getCurrentDeviceInfo() throws DeviceInfoException {
        try {
            // Only manufacturer, model, OS release, SDK version and interfaces can differ from the
            // stored info, because those are the only fields with separate stored getters.
            return new DeviceInfo(Build.MANUFACTURER, Build.MODEL, Build.VERSION.RELEASE, sdk.getSdkVersion(),
                    sdk.getPushTokenType(), sdk.getPushToken(), sdk.getPluginInterfaces());
        } catch (SdkException e) {
            throw new DeviceInfoException(e.getStatus());
        }
    }

    public synchronized DeviceInfo getPendingDeviceInfo() {
        return pending;
    }

    public synchronized void setPendingDeviceInfo(DeviceInfo deviceInfo) {
        pending = deviceInfo;
    }

    /**
     * With null: sends this device's info when it differs from the last sent one. With the info
     * the backend has taken: nothing is pending any more.
     */
    public void updateDeviceInfo(DeviceInfo sent) throws DeviceInfoException {
        if (sent != null) {
            // A non-null argument never reaches the comparison or the send; it only empties the
            // pending slot, whatever info it holds.
            setPendingDeviceInfo(null);
            return;
        }
        DeviceInfo current = getCurrentDeviceInfo();
        // The current info is built before the stored one, and the core is asked to send only when
        // equals reports a difference; the pending slot is not touched on this path.
        if (!current.equals(getLastDeviceInfo())) {
            try {
                sdk.sendDeviceInfo(current);
            } catch (SdkException e) {
                // A failed send keeps the core's status, and nothing is recorded as pending.
                throw new DeviceInfoException(e.getStatus());
            }
        }
    }
}
