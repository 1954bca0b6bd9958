package app.ble

import android.bluetooth.BluetoothGattCallback

/** The GATT client callback of a reader connection. */
open class GattCallback : BluetoothGattCallback()
