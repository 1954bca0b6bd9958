/*
 * Wraps a BLE service layer (BleManager2) so callers can manage GATT services keyed by a project
 * id and an id mode, and forwards that layer's callbacks to one registered HceCallback. Each
 * service UUID is built from the project id, a role code that depends on the current master/slave
 * mode, and fixed groups, and the callbacks decode the project id and id mode back out of that
 * UUID. start must run first: it creates the BleManager2 and sets started, and most service
 * operations return false or do nothing until then. A confirmed mode change rebuilds the UUIDs of
 * all existing services under the new role code.
 */
package com.telmerex.mobile.sdk.ble;

import android.content.Context;

import com.telmerex.mobile.sdk.common.AidException;
import com.telmerex.mobile.sdk.common.HceCallback;

import java.util.ArrayList;
import java.util.UUID;

/* starts setup of Ble transmission and delegates its callbacks to the registered listener */
public final class BleManager implements BleCallback{

    private static final BleLogger source = BleLogger.getInstance();
    /**
     * Source tag passed with every listener call, so the listener can tell these events apart from
     * other transports.
     */
    private static final AidException.HceSource libSource = AidException.HceSource.LibSourceBle;

    /**
     * True only after start has created the service layer without a BleException2; every service
     * operation checks it.
     */
    private boolean started = false;

    /**
     * Fixed characteristic UUIDs shared by all services; the same pair is reused under every
     * service UUID.
     */
    private final UUID writeUuid;

    private final UUID readUuid;

    /**
     * Decides the first half of the role code in buildServiceUuid; starts as master and changes
     * only in onModeChanged.
     */
    private BleLibTypes.BleLibMode mode;

    /**
     * Last state reported through onStateChanged; it is only stored here.
     */
    private BleTypes.BleState state;

    private final Context context;

    private String uuidPartB = "0001";

    private String masterRoleCode = "11";

    private String slaveRoleCode = "10";

    private String projectCode = "00";

    private String mobileAppCode = "10";

    /**
     * Scratch value overwritten by every buildServiceUuid call, so this initial value never
     * reaches a UUID.
     */
    private String roleCode = slaveRoleCode + projectCode;

    /**
     * Base UUIDs for project id 0, rebuilt in start and on every mode change; new services are
     * linked to one of them by id mode.
     */
    private UUID mobileAppUuid;

    private UUID projectUuid;

    private String uuidPartD = "8000";

    private String uuidPartE = "E83935499F35";

    /**
     * Remembers whether LibStateEnabled was last reported, so enabled and disabled are each
     * reported once per transition.
     */
    private boolean enabledNotified = false;

    /**
     * Only a mode change to this value is applied in onModeChanged.
     */
    private BleLibTypes.BleLibMode requestedMode;

    private HceCallback listener = null;

    private BleManager2 bleService;

    public BleManager(Context context) {
        this.context = context;
        this.mode = BleLibTypes.BleLibMode.BleLibModeMaster;
        this.writeUuid = UUID.fromString("6B489E0E-97DE-4D4D-9C06-2505E7BC66BF");
        this.readUuid = UUID.fromString("B0F8EDAA-60EB-4EE8-A543-E235A0B6CC52");
        state = BleTypes.BleState.BleStateUnknown;
    }

    /* Get ready to add services and react to notifications */
    public void start(BleLibTypes.BleLibMode requestedMode) throws BleException {
        // Re-arms state, then builds the base UUIDs with the current mode; a BleException from
        // buildServiceUuid propagates, while a BleException2 from the service layer only leaves
        // started false.
        this.requestedMode = requestedMode;
        state = BleTypes.BleState.BleStateUnknown;
        try {
            this.projectUuid = buildServiceUuid(0L, AidException.AidMode.ProjectIdMode);
            this.mobileAppUuid = buildServiceUuid(0L, AidException.AidMode.MobileAppIdMode);
            bleService = new BleManager2(this.context, this);
            bleService.setScanUuid(projectUuid);
            bleService.setMode(this.requestedMode);
            started = true;
        } catch (BleException2 e) {
            started = false;
        }
    }

    /* returns running state */
    public boolean isReady() {

        if (this.bleService == null) {
            return false;
        }
        // Both conditions must hold: a started manager on hardware without LE support is not
        // ready.
        return this.bleService.isLeSupported() && this.started;
    }

    /* returns current mode (Master/slave) of this lib instance */
    public BleLibTypes.BleLibMode getMode() {
        if (this.bleService == null) {
            // Defaults used before start; after start the service layer's values are returned.
            return BleLibTypes.BleLibMode.BleLibModeSlave;
        }
        return this.bleService.getMode();
    }

    /* returns current rssi threshold value */
    public int getRssi() {
        if (this.bleService == null) {
            return -70;
        }
        return this.bleService.getRssiThreshold();
    }

    /* dismantle and release everything */
    public void release()throws BleException {
        // Needs the service layer created by start; any failure of shutdown is rethrown as
        // BleException, and the reference is then kept because the null assignment is skipped.
        try {
            bleService.shutdown();
            bleService = null;
        } catch (Exception e) {
            throw new BleException("Error during Ble Lib release", e);
        }
    }

    /* returns current power level */
    public BleLibTypes.PowerLevel getSessionInfo()throws BleException {
        try {
            return bleService.getPowerLevel();
        } catch (RuntimeException e) {
            throw e;
        } catch (Exception e) {
            throw new BleException(e);
        }
    }

    /* set rssi threshold value */
    public void setRssi(int rssi) throws BleException {
        // Accepts the signed byte range -128 to 127; out-of-range values throw even before start,
        // while in-range values are dropped silently if no service layer exists.
        if (rssi > 127 || rssi < -128) {
            throw new BleException("RSSI value out of range");
        } else if (this.bleService != null) {
            this.bleService.setRssiThreshold(rssi);
        }
    }

    /* reset all services */
    public synchronized void stop() {
        // Only resets services; started and the service layer stay, so services can be added again
        // without calling start.
        if (this.bleService != null) {
            this.bleService.resetServices();
        }
    }

    /* builds a uuid from service specific properties, generates write and read characteristics and adds the service */
    public synchronized boolean addService(long projectId, AidException.AidMode idMode)throws BleException {
        try {
            // The UUID is built even when not started, so an invalid id mode throws regardless of
            // the return value.
            UUID otherUuid = buildServiceUuid(projectId, idMode);
            if (started) {
                // Each service gets one write-only and one read-only characteristic of 250 each,
                // write first.
                GattCharacteristicBuffer writeCharacteristic = new GattCharacteristicBuffer(250, writeUuid, otherUuid, BleTypes.BleAccess.BleAccessWriteOnly);
                GattCharacteristicBuffer readCharacteristic = new GattCharacteristicBuffer(250, readUuid, otherUuid, BleTypes.BleAccess.BleAccessReadOnly);
                ArrayList<GattCharacteristicBuffer> characteristic = new ArrayList<GattCharacteristicBuffer>(2);

                characteristic.add(writeCharacteristic);
                characteristic.add(readCharacteristic);

                // Mobile-app services are linked to mobileAppUuid; every other id mode goes to
                // projectUuid.
                switch (idMode) {
                    case MobileAppIdMode:
                        bleService.createService(otherUuid, characteristic, mobileAppUuid);
                        break;
                    default:
                        bleService.createService(otherUuid, characteristic, projectUuid);
                }
            }
        }catch (BleOperationException e) {
            throw new BleLinkException("Service already exists", e);
        } catch (BleException2 e) {
            throw new BleException("Failed to add service", e);
        } catch (BleSetupException e) {
            throw new BleException("Failed to add service", e);
        }
        // False means nothing was created because start has not succeeded.
        return started;
    }

    /* builds uuid from dedicated codes */
    private UUID buildServiceUuid(long projectId, AidException.AidMode idMode) throws BleException{
        try {
            // Becomes the first UUID group; getProjectId reads it back as the top 32 bits.
            String part1 = DeviceUtils.toHexString(DeviceUtils.longToBytes(projectId));

            // Assigning rather than appending keeps repeated calls from growing the role code; the
            // id mode digits are appended next.
            if (this.mode == BleLibTypes.BleLibMode.BleLibModeMaster) {
                this.roleCode= this.masterRoleCode;
            } else if (this.mode == BleLibTypes.BleLibMode.BleLibModeSlave) {
                this.roleCode = this.slaveRoleCode;
            } else {
                throw new BleException("Wrong Mode");
            }

            // Example with master mode: mobile app gives third group "1110", project gives "1100";
            // slave gives "1010" or "1000". getIdMode later tests the second-to-last digit of this
            // group.
            switch (idMode) {
                case MobileAppIdMode:
                    this.roleCode += this.mobileAppCode;
                    break;
                case ProjectIdMode:
                    this.roleCode += this.projectCode;
                    break;
                default:
                    throw new BleException("Wrong Mode");
            }

            String uuidString =
                    part1 + "-" + this.uuidPartB + "-" + this.roleCode + "-" + this.uuidPartD + "-" + this.uuidPartE;
            return UUID.fromString(uuidString);
        } catch (Exception e) {
            throw new BleException(e);
        }
    }

    /* remove dedicated service */
    public synchronized boolean deleteService(long projectId,AidException.AidMode idMode) throws BleException {
        // Built before the started check, so a bad id mode throws even when the call would return
        // false.
        UUID uuid = buildServiceUuid(projectId, idMode);
        try {
            if (!started) {
                return false;
            } else {
                return bleService.removeService(uuid);
            }
        } catch (BleCharacteristicException e) {
            throw new BleScanException("Service not found", e);
        } catch (BleServiceException e) {
            throw new BleGattException("Service has wrong state", e);
        } catch (BleException2 e) {
            throw new BleException("Error", e);
        }
    }

    /* set service active */
    public synchronized boolean enableService(long projectId,AidException.AidMode idMode) throws BleException {

        try {
            if (started) {
                UUID uuid = buildServiceUuid(projectId, idMode);
                bleService.enableService(uuid);
            }
        } catch (BleCharacteristicException e) {
            throw new BleScanException("Service not found", e);
        } catch (BleServiceException e) {
            throw new BleGattException("Service has wrong state", e);
        } catch (BleException2 e) {
            throw new BleException("Error", e);
        }
        // Returns started, not the outcome of enableService; a started manager reports true
        // whenever no exception occurs.
        return started;
    }

    /* set service inactive */
    public synchronized boolean disableService(long projectId, AidException.AidMode idMode) throws BleException {
        try {
            if (!started) {
                return false;
            } else {
                UUID uuid = buildServiceUuid(projectId, idMode);
                // Unlike enableService, the service layer's own result is returned.
                return bleService.disableService(uuid);
            }
        } catch (BleCharacteristicException e) {
            throw new BleScanException("Service not found", e);
        } catch (BleServiceException e) {
            throw new BleGattException("Service has wrong state", e);
        } catch (BleException2 e) {
            throw new BleException("Error", e);
        }
    }

    /* check if a service with given properties exists */
    public synchronized boolean hasService(long projectId,AidException.AidMode idMode) throws BleException {
        UUID uuid = buildServiceUuid(projectId, idMode);
        try {
            if (!started) {
                return false;
            }
            return bleService.hasService(uuid);

        } catch (BleException2 e) {
            throw new BleException("Error", e);
        }
    }

    /* methods for callback delegation */

    @Override
    public boolean onWriteRequest(BleService service, GattCharacteristicBuffer characteristic, UUID device, int status) {

        if (this.listener != null) {
            // The listener decides whether the write is accepted; with no listener every write is
            // refused.
            return this.listener.onWriteRequest(libSource, getProjectId(service.getUuid()), getIdMode(service.getUuid()), device);
        }
        return false;
    }

    @Override
    public void onReadRequest(BleService service, GattCharacteristicBuffer characteristic, UUID device, int status) {

        if (this.listener != null) {
            // Hands the listener the characteristic's read buffer together with the decoded
            // project id and id mode.
            this.listener.onReadRequest(libSource, getProjectId(service.getUuid()), getIdMode(service.getUuid()), characteristic.getReadData(), device);
        }
    }

    @Override
    public void onServiceCreated(BleService service) {
        if (this.listener != null) {
            this.listener.onServiceCreated(libSource, getProjectId(service.getUuid()), getIdMode(service.getUuid()));
        }
    }

    @Override
    public void onModeChanged(BleLibTypes.BleLibMode newMode) {

        // Mode changes other than the one passed to start are ignored, so intermediate modes do
        // not rebuild anything.
        if (newMode != this.requestedMode) {
            return;
        }
        try {

            // The mode must be set before the UUIDs are rebuilt, because buildServiceUuid picks
            // the role code from it.
            this.mode = newMode;
            this.projectUuid = buildServiceUuid(0L, AidException.AidMode.ProjectIdMode);
            this.mobileAppUuid = buildServiceUuid(0L, AidException.AidMode.MobileAppIdMode);
            this.bleService.setScanUuid(projectUuid);

            for (BleService service : this.bleService.getServices()) {
                // Project id and id mode are decoded from the old UUID before reinitialize
                // replaces it; only the role code differs in the new UUID.
                long projectId = getProjectId(service.getUuid());
                AidException.AidMode idMode = getIdMode(service.getUuid());
                // Enabled services are disabled before their UUID changes, so they are not left
                // active under the old one.
                if (service.getServiceState() == BleTypes.ServiceState.ServiceStateEnabled) {
                    bleService.disableService(service.getUuid());
                }
                service.reinitialize(this.buildServiceUuid(projectId, idMode));

                // Re-links each service to the freshly built base UUID, mirroring the choice made
                // in addService.
                switch (idMode) {
                    case MobileAppIdMode:
                        service.setDeviceUuid(mobileAppUuid);
                        break;
                    default:
                        service.setDeviceUuid(projectUuid);
                        break;
                }
            }
        } catch(BleException e) {
            this.notifyLibState(AidException.HceLibState.LibStateErrorGeneral);
        } catch (BleException2 e2) {
            this.notifyLibState(AidException.HceLibState.LibStateErrorGeneral);
        }
    }

    @Override
    public void onStateChanged(BleTypes.BleState newState) {

        this.state = newState;
        // Intermediate link states are only stored; the listener hears about availability,
        // disconnects, errors and init completion.
        switch (newState) {

            case BleStateBleAdapterReady:
            case BleStateIdle:
            case BleStateConnecting:
            case BleStateConnected:
            case BleStateDisconnecting:
            case BleStateReset:
                break;

            case BleStateDisabled:
            case BleStateWaitForRadio:
                // Example: Advertising then Scanning reports Enabled once; a following Disabled
                // reports Disabled once, and a later WaitForRadio reports nothing.
                if (this.enabledNotified) {
                    this.notifyLibState(AidException.HceLibState.LibStateDisabled);
                    this.enabledNotified = false;
                }
                break;

            case BleStateDisconnected:
                if (this.listener != null) {
                    // Reports the peer UUID the service layer holds at the time of the disconnect.
                    this.listener.onDisconnected(libSource, bleService.getDeviceUuid());
                }
                break;

            case BleStateAdvertising:
            case BleStateScanning:
                if (!this.enabledNotified) {
                    this.notifyLibState(AidException.HceLibState.LibStateEnabled);
                    this.enabledNotified = true;
                }
                break;

            case BleStateErrorNotActivated:
                this.notifyLibState(AidException.HceLibState.LibStateErrorNotActivated);
                break;

            case BleStateErrorNotSupported:
                this.notifyLibState(AidException.HceLibState.LibStateErrorNotSupported);
                break;

            case BleStateErrorGeneral:
            case BleStateErrorGattServerNotFound:
                this.notifyLibState(AidException.HceLibState.LibStateErrorGeneral);
                break;

            case BleStateInitDone:
                // Init done is reported before services are refreshed; a failed refresh then
                // follows it as a general error.
                this.notifyLibState(AidException.HceLibState.LibStateInitDone);
                try {
                    bleService.refreshServices();
                } catch (BleException2 | BleException e) {
                    this.notifyLibState(AidException.HceLibState.LibStateErrorGeneral);
                }
                break;

            default :
                // Any state not handled above is treated as a general error.
                this.notifyLibState(AidException.HceLibState.LibStateErrorGeneral);
                break;
        }
    }

    @Override
    public void onNotify(BleService service, GattCharacteristicBuffer characteristic, UUID device, int status) {

        if (this.listener != null) {
            this.listener.onNotify(libSource, getProjectId(service.getUuid()), getIdMode(service.getUuid()), characteristic.getReadData(), device);
        }
    }

    @Override
    public void onServiceRemoved(BleService service) {
        if (this.listener != null) {
            this.listener.onServiceRemoved(libSource, getProjectId(service.getUuid()), getIdMode(service.getUuid()));
        }
    }

    /* set power consumption level */
    public boolean setPowerLevel(BleLibTypes.PowerLevel powerLevel) {
        // False when there is no service layer or the service layer throws; the exception itself
        // is discarded.
        boolean result = false;

        if (this.bleService != null) {
            try {
                this.bleService.setPowerLevel(powerLevel);
                result = true;
            } catch (Exception e) {
                // ignored, result stays false
            }
        }
        return result;
    }

    /* set registered listener */
    public boolean setListener(HceCallback listener) {

        // A null listener is refused and the previous one stays registered, so the listener cannot
        // be cleared here.
        if (listener == null) {
            return false;
        }
        this.listener = listener;
        return true;
    }

    /* start sending process */
    public boolean sendData(long projectId,AidException.AidMode idMode, byte[] data, int request) throws BleException {
        // Built outside the try, so id mode errors surface as thrown by buildServiceUuid rather
        // than as "Failed to set Data".
        UUID uuid = buildServiceUuid(projectId, idMode);
        try {
            if (started) {
                // Data goes out through the read characteristic, the one the peer reads from;
                // returns false before start.
                return bleService.sendData(uuid, readUuid, data, request);
            }
            return false;
        } catch (Exception e) {
            throw new BleException("Failed to set Data", e);
        }
    }

    /**
     * Calls the onLibStateChanged of the registered listener with the passed new state
     *
     * @param libState
     *         the new Ble library state
     */
    private void notifyLibState(AidException.HceLibState libState) {
        // Listener exceptions are swallowed so that state handling in the callbacks continues.
        try {
            if (this.listener != null) {
                this.listener.onLibStateChanged(libSource, libState);
            }
        } catch (Exception e) {
            // fail silently
        }
    }

    private long getProjectId(UUID uuid) {
        // The unsigned shift returns the first UUID group as a non-negative value, e.g.
        // "0000002A-..." gives 42.
        return uuid.getMostSignificantBits() >>> 32;
    }

    private AidException.AidMode getIdMode(UUID uuid) {
        // Takes bits 4 to 7, the second-to-last hex digit of the third group: "1110" gives 1
        // (mobile app), "1100" gives 0 (project); any value other than 1 counts as project.
        int msb = (int) ((uuid.getMostSignificantBits() >> 4) & 0xF);

        if ( msb == 1) {
            return AidException.AidMode.MobileAppIdMode;
        }
        return AidException.AidMode.ProjectIdMode;
    }


}
