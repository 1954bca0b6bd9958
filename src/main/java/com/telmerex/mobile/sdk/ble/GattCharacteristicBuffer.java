/*
 * Backs one GATT characteristic with two byte arrays of equal fixed capacity: writes fill a
 * staging buffer, swapBuffers publishes it as the readable buffer, and reads return copies of the
 * published bytes. The constructor validates capacity and access and builds the platform
 * BluetoothGattCharacteristic with matching properties and permissions. Identity for equals and
 * hashCode is the pair of characteristic and service UUIDs, so two buffers for the same
 * characteristic in the same service compare equal whatever their contents.
 */
package com.telmerex.mobile.sdk.ble;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;
import java.util.UUID;

final class GattCharacteristicBuffer {

    private int m_capacity;
    private UUID m_characteristicUuid;
    private UUID m_serviceUuid;
    private byte[] m_writeBuffer;
    private byte[] m_readBuffer;
    private BluetoothGattCharacteristic m_gattCharacteristic;
    private int m_writeLength;
    private int m_readLength;
    private BleTypes.BleAccess m_access;

    private static final BleLogger log = BleLogger.getInstance();

    public GattCharacteristicBuffer(int capacity, UUID characteristicUuid, UUID serviceUuid,
                                    BleTypes.BleAccess access) throws BleException2 {
        this.m_characteristicUuid = characteristicUuid;
        this.m_capacity = capacity;
        this.m_access = access;
        this.m_serviceUuid = serviceUuid;

        // Capacity above 250 is rejected before any array is allocated; 250 itself is accepted.
        if (m_capacity > 250) {
            throw new BleException2("Capacity higher than 250 byte");
        }

        m_readBuffer = new byte[capacity];
        m_writeBuffer = new byte[capacity];
        m_readLength = 0;
        m_writeLength = 0;

        int property = 0;
        int permission = 0;
        // BleAccessNotSet is rejected with its own message before the switch maps the remaining
        // access values to property and permission bits.
        if (access == BleTypes.BleAccess.BleAccessNotSet) {
            throw new BleException2("Error during BluetoothCharacteristic init, set Access condition.");
        }
        switch (access) {
            case BleAccessReadOnly:
                property = BluetoothGattCharacteristic.PROPERTY_READ;
                permission = BluetoothGattCharacteristic.PERMISSION_READ;
                break;
            case BleAccessWriteOnly:
                property = BluetoothGattCharacteristic.PROPERTY_WRITE;
                permission = BluetoothGattCharacteristic.PERMISSION_WRITE;
                break;
            case BleAccessReadWrite:
                // Read/write combines both flags with bitwise OR in each of the two masks.
                property = BluetoothGattCharacteristic.PROPERTY_WRITE | BluetoothGattCharacteristic.PROPERTY_READ;
                permission = BluetoothGattCharacteristic.PERMISSION_WRITE | BluetoothGattCharacteristic.PERMISSION_READ;
                break;
            default:
                throw new BleException2("Error during BluetoothCharacteristic init");
        }
        // Any failure of the platform constructor is rethrown as BleException2 with the original
        // exception attached, so every failure of this constructor surfaces as BleException2.
        try {
            m_gattCharacteristic = new BluetoothGattCharacteristic(m_characteristicUuid, property, permission);
        } catch (Exception e) {
            throw new BleException2("Error during BluetoothCharacteristic init", e);
        }
    }

    // Copies the data into the write buffer at the given offset and updates the written length.
    // Data that does not fit into the buffer at the given offset is ignored.
    public void writeBytes(byte[] dataValue, int writeOffset) {
        // Comparing the offset with capacity minus length cannot overflow, since length is already
        // known not to exceed capacity; e.g. capacity 20 and 8 bytes accept offset 12 (bytes 12 to
        // 19) but reject offset 13.
        if (writeOffset < 0 || dataValue.length > m_capacity || writeOffset > m_capacity - dataValue.length) {
            return;
        }
        // The written length is the furthest end reached, not a sum: writing 4 bytes at offset 10
        // and then 4 at offset 0 leaves it at 14.
        m_writeLength = Math.max(m_writeLength, writeOffset + dataValue.length);
        System.arraycopy(dataValue, 0, m_writeBuffer, writeOffset, dataValue.length);
    }

    public void clearWriteBuffer() {
        // Zeroes the written range and resets the length so the next writes start from an empty
        // buffer.
        Arrays.fill(m_writeBuffer, 0, m_writeLength, (byte) 0);
        m_writeLength = 0;
    }

    // Makes the written data readable and starts a fresh, empty write buffer.
    public void swapBuffers() {
        // The length is taken before the swap, while m_writeLength still describes the data being
        // published; swapping the array references avoids copying.
        m_readLength = m_writeLength;
        byte[] pointerToRead = m_readBuffer;
        m_readBuffer = m_writeBuffer;
        m_writeBuffer = pointerToRead;
        // Resets the write length to 0 so the next write sequence starts empty.
        clearWriteBuffer();
    }

    public byte[] getReadData() {
        // Returns a copy of the first m_readLength bytes, so callers cannot change the stored
        // data; before the first swap this is an empty array.
        return Arrays.copyOfRange(m_readBuffer, 0, m_readLength);
    }

    public byte[] readFrom(int offset) {
        // An offset equal to the read length yields an empty array from copyOfRange and a larger
        // one is answered with an empty array here; e.g. with 10 bytes readable, readFrom(4)
        // returns bytes 4 to 9.
        if (offset > m_readLength) {
            return new byte[0];
        }
        return Arrays.copyOfRange(m_readBuffer, offset, m_readLength);
    }

    public int getReadLength() {
        return m_readLength;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so equals(null) returns false.
        if (!(other instanceof GattCharacteristicBuffer)) {
            return false;
        }
        if (other == this) {
            return true;
        }
        GattCharacteristicBuffer ptOther = (GattCharacteristicBuffer) other;
        if (!ptOther.m_characteristicUuid.equals(this.m_characteristicUuid)) {
            return false;
        }
        if (!ptOther.m_serviceUuid.equals(this.m_serviceUuid)) {
            return false;
        }
        return true;
    }

    public int getCapacity() {
        return m_capacity;
    }

    public final UUID getCharacteristicUuid() {
        // Reads the UUID from the platform characteristic, which the constructor built from
        // m_characteristicUuid.
        return this.m_gattCharacteristic.getUuid();
    }

    public final BluetoothGattCharacteristic getGattCharacteristic() {
        return this.m_gattCharacteristic;
    }


    @Override
    public int hashCode() {
        // Combines the same two UUIDs that equals compares, using 181 as multiplier and 0 for a
        // null UUID, so equal buffers hash alike.
        return (((1 * 181) + ((this.m_characteristicUuid != null) ? this.m_characteristicUuid.hashCode() : 0)) * 181) + ((this.m_serviceUuid != null) ? this.m_serviceUuid.hashCode() : 0);
    }


    @Override
    public String toString() {
        String str = "";
        str += "Bluetooth Characteristic with UUID " + this.m_gattCharacteristic.getUuid() + " and " + this.m_capacity + " Bytes";
        return str;

    }

    public void reset() {
        // Unlike swapBuffers, discards both the staged and the published data, so reads return
        // nothing until the next swap.
        Arrays.fill(m_writeBuffer, 0, m_writeLength, (byte) 0);
        m_writeLength = 0;
        Arrays.fill(m_readBuffer, 0, m_readLength, (byte) 0);
        m_readLength = 0;
    }

}
