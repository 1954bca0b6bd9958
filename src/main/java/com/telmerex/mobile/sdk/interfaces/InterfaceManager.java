/*
 * Tracks radio interface state for BLE and HCE in three parts: what the device supports, one
 * app-wide enabled switch, and the set of transports seen as active. The active set changes along
 * two paths: hardware status reports, and the service activate and deactivate calls, which go
 * through the core first. All local state is guarded by the instance lock, while core calls run
 * outside it. A core SdkException is rethrown as InterfaceException carrying the same status.
 */
package com.telmerex.mobile.sdk.interfaces;

import com.telmerex.mobile.sdk.core2.SdkException;
import com.telmerex.mobile.sdk.core2.SdkInternalApi2;
import com.telmerex.mobile.sdk.device.AddressingMode;
import com.telmerex.mobile.sdk.device.HardwareStatus;
import com.telmerex.mobile.sdk.device.TransportType;
import com.telmerex.mobile.sdk.failure.InterfaceFlags;
import com.telmerex.mobile.sdk.message.FileRequest;

import java.util.EnumSet;
import java.util.Set;

/**
 * The radio interfaces (BLE, HCE): which the device supports, whether the app enabled them, which
 * are active; activating a service and handing files to the plugin go through the core.
 */
public class InterfaceManager {
    private final SdkInternalApi2 sdk;
    /**
     * Until setSupportedInterfaces is called, neither transport counts as available.
     */
    private InterfaceFlags supported = new InterfaceFlags(false, false);
    private boolean enabled;
    private final Set<TransportType> activated = EnumSet.noneOf(TransportType.class);

    public InterfaceManager(SdkInternalApi2 sdk) {
        this.sdk = sdk;
    }

    public synchronized void setSupportedInterfaces(InterfaceFlags supported) {
        this.supported = supported;
    }

    public synchronized boolean isAvailable(TransportType transportType) throws InterfaceException {
        // Any transport other than BLE or HCE, null included, gives false.
        return transportType == TransportType.BLE ? supported.isBle() : transportType == TransportType.HCE && supported.isHce();
    }

    public synchronized void setInterfacesEnabled(boolean enabled) {
        this.enabled = enabled;
        // Turning interfaces off forgets every activation, so isActivated stays false for all
        // transports until new hardware reports or activations arrive.
        if (!enabled) {
            activated.clear();
        }
    }

    public synchronized boolean areInterfacesEnabled() {
        return enabled;
    }

    public synchronized boolean isEnabled(TransportType transportType) throws InterfaceException {
        // Needs both the global switch and device support; for example, enabled with only BLE
        // supported gives true for BLE and false for HCE.
        return enabled && isAvailable(transportType);
    }

    public synchronized boolean isActivated(TransportType transportType) throws InterfaceException {
        return activated.contains(transportType);
    }

    public synchronized void onHardwareStatusChanged(TransportType transportType, HardwareStatus status) {
        if (status == HardwareStatus.ACTIVATED) {
            activated.add(transportType);
        } else if (status != HardwareStatus.UNKNOWN && status != HardwareStatus.OTHER) {
            activated.remove(transportType);
        }
    }

    public void updateFile(FileRequest file) throws SdkException {
        // Passes straight to the core without taking the lock.
        sdk.setFileState(file);
    }

    public void activateService(long id, AddressingMode mode, TransportType transportType) throws InterfaceException {
        try {
            // The core call runs outside the lock so a slow call does not block the synchronized
            // methods; the transport is recorded only after the call returns without error, so a
            // failure leaves the set unchanged.
            sdk.activatePluginInterface(id, mode, transportType);
            synchronized (this) {
                activated.add(transportType);
            }
        } catch (SdkException e) {
            throw new InterfaceException(e.getStatus());
        }
    }

    public void deactivateService(long id, AddressingMode mode, TransportType transportType) throws InterfaceException {
        try {
            // As with activation, the transport leaves the set only once the core call has
            // succeeded.
            sdk.deactivatePluginInterface(id, mode, transportType);
            synchronized (this) {
                activated.remove(transportType);
            }
        } catch (SdkException e) {
            throw new InterfaceException(e.getStatus());
        }
    }

    public boolean isServiceActivated(long id, AddressingMode mode, TransportType transportType) throws InterfaceException {
        try {
            // Asks the core on every call instead of reading the local set, so the answer can
            // differ from isActivated.
            return sdk.isPluginInterfaceActivated(id, mode, transportType);
        } catch (SdkException e) {
            throw new InterfaceException(e.getStatus());
        }
    }
}
