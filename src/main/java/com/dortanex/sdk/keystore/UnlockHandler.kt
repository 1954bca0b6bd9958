/*
 * Contract each key-type handler implements; the overload with a Door also names the door to open.
 */
package com.dortanex.sdk.keystore

import com.dortanex.sdk.domain.Device
import com.dortanex.sdk.domain.Key
import com.dortanex.zdk.Door

/**
 * Unlocks with one kind of key (a lock vendor's, or the online one).
 */
interface UnlockHandler {
    fun unlock(device: Device.Data, key: Key.Data, listener: com.dortanex.zdk.Key.OnUnlockListener)

    fun unlock(device: Device.Data, key: Key.Data, door: Door, listener: com.dortanex.zdk.Key.OnUnlockListener)

    /**
     * Device is nullable here, unlike in both unlock calls.
     */
    fun stopUnlock(device: Device.Data?, key: Key.Data)
}
