/*
 * Holds the enums that give names and fixed numeric codes to attribute protocol results, service,
 * connection, stack and adapter states, and characteristic access rights. Each constant stores its
 * code in a private field set by the enum constructor. toString turns the code back into readable
 * text, falling back to an Unknown string when no case matches, and only AttErrorCode exposes its
 * code through a getter.
 */
package com.telmerex.mobile.sdk.ble;

/**
 * Package-private, so these enums are visible only inside the ble package, for example to
 * GattCharacteristicBuffer.
 */
final class BleTypes {

    /**
     * Codes run from 0x00 for success up to 0x11 with no gaps; getCode returns the stored number,
     * e.g. 0x07 for AttErrorInvalidOffset.
     */
    public enum AttErrorCode {
        AttErrorSuccess(0x00),
        AttErrorInvalidHandle(0x01),
        AttErrorReadNotPermitted(0x02),
        AttErrorWriteNotPermitted(0x03),
        AttErrorInvalidPdu(0x04),
        AttErrorInsufficientAuthentication(0x05),
        AttErrorRequestNotSupported(0x06),
        AttErrorInvalidOffset(0x07),
        AttErrorInsufficientAuthorization(0x08),
        AttErrorPrepareQueueFull(0x09),
        AttErrorAttributeNotFound(0x0A),
        AttErrorAttributeNotLong(0x0B),
        AttErrorInsufficientEncryptionKeySize(0x0C),
        AttErrorInvalidAttributeValueLength(0x0D),
        AttErrorUnlikelyError(0x0E),
        AttErrorInsufficientEncryption(0x0F),
        AttErrorUnsupportedGroupType(0x10),
        AttErrorInsufficientResources(0x11);

        /**
         * Starts at 0 and is then overwritten by the constructor, so every constant ends up with
         * its own listed code; the same holds for the code fields of the other enums here.
         */
        private int code = 0;

        AttErrorCode(int code) {
            this.code = code;
        }

        public int getCode() {
            return code;
        }
    }

    /**
     * States run from Init at 0x00 to Disabled at 0x05; toString picks its text by comparing this
     * constant's code with each named constant's code in turn, so two constants sharing a code
     * would share a text.
     */
    public enum ServiceState {
        ServiceStateInit(0x00),
        ServiceStateAdded(0x01),
        ServiceStateEnabling(0x02),
        ServiceStateEnabled(0x03),
        ServiceStateEnabled_BLE_not_ready(0x04),
        ServiceStateDisabled(0x05);

        private int code = 0;

        ServiceState(int in) {
            this.code = in;
        }

        @Override
        public String toString() {
            // The private code of another constant of the same enum is readable here because
            // access stays within the enum.
            if (this.code == ServiceStateInit.code) {
                return "BLE Service State Init";
            }
            else if (this.code == ServiceStateAdded.code) {
                return "BLE Service State Added";
            }
            else if (this.code == ServiceStateEnabling.code) {
                return "BLE Service State Enabling";
            }
            else if (this.code == ServiceStateEnabled.code) {
                return "BLE Service State Enabled";
            }
            else if (this.code == ServiceStateEnabled_BLE_not_ready.code) {
                return "BLE Service State Enabled, BLE not ready";
            }
            else if (this.code == ServiceStateDisabled.code) {
                return "BLE Service State Disabled";
            }
            else {
                return "Unknown State";
            }
        }
    }

    /**
     * Connecting, Connected and Disconnected use 0x00, 0x01 and 0x02; toString uses the same
     * if-chain comparison of codes as ServiceState.
     */
    public enum BleConnectionState {
        BleConnectionStateConnecting(0x00),
        BleConnectionStateConnected(0x01),
        BleConnectionStateDisconnected(0x02);

        private int code = 0;

        BleConnectionState(int in) {
            this.code = in;
        }

        @Override
        public String toString() {
            if (this.code == BleConnectionStateConnecting.code) {
                return "BLE State connecting";
            }
            else if (this.code == BleConnectionStateConnected.code) {
                return "BLE State connected";
            }
            else if (this.code == BleConnectionStateDisconnected.code) {
                return "BLE State disconnected";
            }
            else {
                return "Unknown Status";
            }
        }
    }

    /**
     * Nineteen states numbered 0x00 to 0x12 in order, covering reset and shut-down, waiting for
     * the radio, adapter readiness, idle, advertising, scanning, the connection cycle, four error
     * states and Unknown.
     */
    public enum BleState {
        BleStateReset (0x00),
        BleStateTurningOff(0x01),
        BleStateTurningOffForced(0x02),
        BleStateWaitForRadio(0x03),
        BleStateBleAdapterReady(0x04),
        BleStateInitDone(0x05),
        BleStateDisabled(0x06),
        BleStateIdle(0x07),
        BleStateAdvertising(0x08),
        BleStateScanning(0x09),
        BleStateConnecting(0x0A),
        BleStateConnected(0x0B),
        BleStateDisconnecting(0x0C),
        BleStateDisconnected(0x0D),
        BleStateErrorNotActivated(0x0E),
        BleStateErrorNotSupported(0x0F),
        BleStateErrorGattServerNotFound(0x10),
        BleStateErrorGeneral(0x11),
        BleStateUnknown(0x12);

        private int code = 0;

        BleState(int in) {
            this.code = in;
        }

        @Override
        public String toString() {
            // Switches on the stored code; this switch has no default, so a code with no case
            // falls out of it to the Unknown State return below.
            switch (this.code) {
                case 0x00: {
                    return "Ble State Reset";
                }
                case 0x01: {
                    return "Ble State Turning off";
                }
                case 0x02: {
                    return "Ble State Turning off forced";
                }
                case 0x03: {
                    return "Ble State Wait For Radio";
                }
                case 0x04: {
                    return "Ble State Ble Adapter Ready";
                }
                case 0x05: {
                    return "Ble State Init Done";
                }
                case 0x06: {
                    return "Ble State Disabled";
                }
                case 0x07: {
                    return "Ble State Idle";
                }
                case 0x08: {
                    return "Ble State Advertising";
                }
                case 0x09: {
                    return "Ble State Scanning";
                }
                case 0x0A: {
                    return "Ble State Connecting";
                }
                case 0x0B: {
                    return "Ble State Connected";
                }
                case 0x0C: {
                    return "Ble State Disconnecting";
                }
                case 0x0D: {
                    return "Ble State Disconnected";
                }
                case 0x0E: {
                    return "Ble State Error Not Activated";
                }
                case 0x0F: {
                    return "Ble State Error Not Supported";
                }
                case 0x10: {
                    return "Ble State Error Gatt Server Not Found";
                }
                case 0x11: {
                    return "Ble State Error General";
                }
                case 0x12: {
                    return "Ble State Unknown";
                }
            }

            return "Unknown State";
        }
    }

    /**
     * GattCharacteristicBuffer rejects BleAccessNotSet and maps the other three to characteristic
     * properties and permissions; the codes form a mask, 0x01 read, 0x02 write and 0x03 both.
     */
    public enum BleAccess {

        BleAccessNotSet(0x00),
        BleAccessReadOnly(0x01),
        BleAccessWriteOnly(0x02),
        BleAccessReadWrite(0x03);

        private int code = 0;

        BleAccess(int in) {
            this.code = in;
        }

        @Override
        public String toString() {
            if (this.code == BleAccessNotSet.code) {
                return "BLE Access Not Set";
            }
            else if (this.code == BleAccessReadOnly.code) {
                return "BLE Access Read Only";
            }
            else if (this.code == BleAccessWriteOnly.code) {
                return "BLE Access Write Only";
            }
            else if (this.code == BleAccessReadWrite.code) {
                return "BLE Access Read/Write";
            }
            else {
                return "Unknown State";
            }
        }
    }

    /**
     * Off through TurningOff use 0x0A to 0x0D, the platform adapter state numbers noted in the
     * cases below, while Unknown uses 0x00.
     */
    public enum BleAdapterState {
        BleAdapterStateUnknown(0x00),
        BleAdapterStateOff(0x0A),
        BleAdapterStateTurningOn(0x0B),
        BleAdapterStateOn(0x0C),
        BleAdapterStateTurningOff(0x0D);

        private int code = 0;

        BleAdapterState(int in) {
            this.code = in;
        }

        @Override
        public String toString() {


            switch (this.code) {
                case 0x00: {
                    //android.bluetooth.BluetoothAdapter.STATE_DISCONNECTED
                    return "BLE Adapter State Unknown";
                }
                case 0x0A: {
                    //android.bluetooth.BluetoothAdapter.STATE_OFF
                    return "BLE Adapter State Off";
                }
                case 0x0B: {
                    //android.bluetooth.BluetoothAdapter.STATE_TURNING_ON
                    return "BLE Adapter Turning On";
                }
                case 0x0C: {
                    //android.bluetooth.BluetoothAdapter.STATE_ON
                    return "BLE Adapter State On";
                }
                case 0x0D: {
                    //android.bluetooth.BluetoothAdapter.STATE_TURNING_OFF
                    return "BLE Adapter Turning Off";
                }
                default: {
                    return "Unknown Ble Adapter State";
                }
            }

        }
    }
}
