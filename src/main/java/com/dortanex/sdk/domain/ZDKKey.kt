/*
 * Wraps one stored Key.Data record as the SDK's public Key, turning its key type into a lock
 * vendor and its state into the public state enum. The flags follow a chain: the vendor decides
 * the unlock method, and the unlock method decides the Bluetooth and online flags. Each unlock or
 * scan call first refuses any key that is not ACTIVE. It then loads the device from local storage,
 * asks the shared KeyManager for a handler that fits this key and device, and passes the call on
 * to it. Failures reach the caller only through the listener passed in, and the stop calls, which
 * take no listener, end quietly when something is missing.
 */
package com.dortanex.sdk.domain

import android.util.Log
import com.dortanex.sdk.keystore.KeyManager
import com.dortanex.sdk.keystore.ScanHandler
import com.dortanex.zdk.Door
import com.dortanex.zdk.ZDKErrorType
import java.util.ArrayList
import java.util.Date

/**
 * Adapts a stored Key.Data to the public com.dortanex.zdk.Key interface; every getter reads keyData
 * on each call, so the view never caches anything except the door list built once below.
 */
class ZDKKey(private val keyData: Key.Data) : com.dortanex.zdk.Key {
    /**
     * Filled once in init and never changed afterwards, so its size is fixed by the number of door
     * ids present when the key is built.
     */
    private val doors = ArrayList<Door>()
    private val TAG = ZDKKey::class.java.name

    init {
        // Pairs ids and names by index, so doorNames must have at least as many entries as
        // doorIds; for example, ids [a, b] with names [A, B] give doors (a, A) and (b, B).
        for (i in keyData.doorIds.indices) {
            doors.add(ZDKDoor(keyData.doorIds[i], keyData.doorNames[i]))
        }
    }

    override fun getDoors(): List<Door> {
        return doors
    }

    /**
     * Both Dortanex key types map to the same vendor, and any type not listed reports Unsupported
     * rather than failing.
     */
    override fun getLockVendor() = when (keyData.type) {
        // Each known key type maps to exactly one vendor, and that vendor then decides
        // getUnlockMethod.
        Key.Type.KEY_SALTO -> com.dortanex.zdk.Key.LockVendor.Salto
        Key.Type.KEY_VINGCARD -> com.dortanex.zdk.Key.LockVendor.AssaAbloy
        Key.Type.KEY_KABA -> com.dortanex.zdk.Key.LockVendor.DormaKaba
        Key.Type.KEY_DORTANEX, Key.Type.KEY_DORTANEX_V2 -> com.dortanex.zdk.Key.LockVendor.Dortanex
        else -> com.dortanex.zdk.Key.LockVendor.Unsupported
    }

    override fun getSiteZuid(): String {
        return keyData.siteZuid
    }

    override fun getState(): com.dortanex.zdk.Key.State {
        // The names match one to one, and any stored state not listed here, including ones added
        // later to Key.State, shows as Undefined rather than throwing.
        return when (keyData.state) {
            Key.State.CREATED -> com.dortanex.zdk.Key.State.Created
            Key.State.CLAIMED -> com.dortanex.zdk.Key.State.Claimed
            Key.State.ACTIVE -> com.dortanex.zdk.Key.State.Active
            Key.State.REJECTED -> com.dortanex.zdk.Key.State.Rejected
            Key.State.REVOKED -> com.dortanex.zdk.Key.State.Revoked
            Key.State.FORRECLAIM -> com.dortanex.zdk.Key.State.ForReclaim
            Key.State.PENDING_EXTERNAL_CREATE_REQUEST -> com.dortanex.zdk.Key.State.PendingExternalCreateRequest
            Key.State.PENDING_EXTERNAL_CREATE -> com.dortanex.zdk.Key.State.PendingExternalCreate
            Key.State.PENDING_EXTERNAL_DELETE_REQUEST -> com.dortanex.zdk.Key.State.PendingExternalDeleteRequest
            Key.State.PENDING_EXTERNAL_DELETE -> com.dortanex.zdk.Key.State.PendingExternalDelete
            Key.State.PENDING_CLAIM -> com.dortanex.zdk.Key.State.PendingClaim
            Key.State.ERROR_REMOTE -> com.dortanex.zdk.Key.State.ErrorRemote
            Key.State.ERROR_NO_DEVICE -> com.dortanex.zdk.Key.State.ErrorNoDevice
            Key.State.CARD_ACTIVE -> com.dortanex.zdk.Key.State.CardActive
            else -> com.dortanex.zdk.Key.State.Undefined
        }

    }

    override fun getUnlockMethod(): com.dortanex.zdk.Key.UnlockMethod {
        // Only Dortanex keys unlock online; every other vendor, including Unsupported, is treated as
        // BLE proximity, so isBluetoothKey is true for them.
        return when (lockVendor) {
            com.dortanex.zdk.Key.LockVendor.Dortanex -> com.dortanex.zdk.Key.UnlockMethod.Online
            else -> com.dortanex.zdk.Key.UnlockMethod.BleProximity
        }
    }

    override fun getZuid(): String {
        return keyData.id
    }

    /**
     * getUnlockMethod only ever returns Online or BleProximity, so this is true exactly when
     * isOnlineKey is false.
     */
    override fun isBluetoothKey() = listOf(
        com.dortanex.zdk.Key.UnlockMethod.BleProximity,
        com.dortanex.zdk.Key.UnlockMethod.BleScan
    ).contains(unlockMethod)

    /**
     * This class never reports a key as NFC, whatever its vendor or type.
     */
    override fun isNfcKey() = false

    override fun isOnlineKey() = unlockMethod == com.dortanex.zdk.Key.UnlockMethod.Online

    override fun validityEnd(): Date {
        return keyData.validityEnd
    }

    override fun validityStart(): Date {
        return keyData.validityStart
    }

    override fun isOriginal(): Boolean {
        return keyData.isOriginal
    }

    override fun isShareable(): Boolean {
        return keyData.isShareable
    }

    /**
     * There is no separate paused state; a pause is the same as a stop and can only be undone by a
     * new unlock call.
     */
    override fun pauseUnlock() {
        stopUnlock()
    }

    override fun scan(listener: com.dortanex.zdk.Key.OnScanListener) {
        // Checked before any device lookup, so a non-ACTIVE key fails at once, inside the call,
        // with the UNLOCK_REJECTED code and a message that names the state.
        if (keyData.state != Key.State.ACTIVE) {
            val msg = "Key cannot be used for unlocking when in state " + keyData.state
            Log.e(TAG, msg)
            listener.onScanFailed(
                ZDKErrorType.registerError(
                    ZDKErrorType.UNLOCK_REJECTED.code,
                    msg
                )
            )
            return
        }

        // The device is loaded asynchronously, so onScanFailed or the handler's result arrives
        // later, through the listener.
        Device.getDevice().fromLocalStore()
            .withSuccessListener { device ->
                if (device != null) {
                    keyManager.getUnlockHandler(keyData, device) { handler ->
                        if (handler is ScanHandler) {
                            handler.scan(device, keyData, listener)
                        } else {
                            listener.onScanFailed(ZDKErrorType.INVALID_DEVICE_ERROR)
                        }

                    }
                } else {
                    listener.onScanFailed(ZDKErrorType.INVALID_DEVICE_ERROR)
                }
                // Each listener lambda here returns false; the same value is returned on every
                // path.
                false
            }
            .withErrorListener {
                listener.onScanFailed(ZDKErrorType.INVALID_DEVICE_ERROR)
                false
            }

    }

    override fun stopScan() {
        // Has no state check and no listener: if the device is missing, the lookup fails or the
        // handler cannot scan, nothing happens and nothing is reported.
        Device.getDevice().fromLocalStore()
            .withSuccessListener { device ->
                if (device != null) {
                    keyManager.getUnlockHandler(keyData, device) { handler ->
                        if (handler is ScanHandler) {
                            handler.stopScan(device, keyData)
                        }
                    }
                }
                false
            }
            .withErrorListener { false }

    }

    override fun stopUnlock() {
        Log.i(TAG, "Stop ongoing unlock")
        Device.getDevice().fromLocalStore()
            .withSuccessListener { device ->
                if (device != null) {
                    // Unlike stopScan, any handler type takes the stop request, since every
                    // handler offers stopUnlock.
                    keyManager.getUnlockHandler(keyData, device) { handler ->
                        handler.stopUnlock(device, keyData)
                    }
                }
                false
            }
            .withErrorListener { false }

    }

    /**
     * Built through the public getters, so the derived vendor, method and flags show as callers
     * see them, followed by the raw keyData for comparison.
     */
    override fun toString(): String {
        val s = StringBuilder()
        s.append("ZDKKey(\n")
        s.append("Doors='").append(doors).append("'\n")
        s.append("Zuid='").append(zuid).append("'\n")
        s.append("SiteZuid='").append(siteZuid).append("'\n")
        s.append("UnlockMethod='").append(unlockMethod).append("'\n")
        s.append("LockVendor='").append(lockVendor).append("'\n")
        s.append("isOriginal='").append(isOriginal).append("'\n")
        s.append("isShareable='").append(isShareable).append("'\n")
        s.append("isBluetoothKey='").append(isBluetoothKey).append("'\n")
        s.append("isNfcKey='").append(isNfcKey).append("'\n")
        s.append("isOnlineKey='").append(isOnlineKey).append("'\n")
        s.append("validityStart='").append(validityStart()).append("'\n")
        s.append("validityEnd='").append(validityEnd()).append("'\n")
        s.append("State='").append(state).append("'\n")
        s.append("keyData=").append(keyData).append("\n")
        s.append(")")
        return s.toString()
    }

    /**
     * A getter with no stored field, so KeyManager.getInstance() is called again on each use.
     */
    private val keyManager: KeyManager get() = KeyManager.getInstance()

    override fun unlock(listener: com.dortanex.zdk.Key.OnUnlockListener) {
        Log.i(TAG, "INFO_CALL_UNLOCK")
        if (keyData.state != Key.State.ACTIVE) {
            val msg = "Key cannot be used for unlocking when in state " + keyData.state
            Log.e(TAG, msg)
            listener.onUnlockFailed(
                ZDKErrorType.registerError(
                    ZDKErrorType.UNLOCK_REJECTED.code,
                    msg
                )
            )
            return
        }

        // A Dortanex key that opens several doors cannot pick one by itself, so callers must choose
        // with unlockDoor; other vendors with several doors pass through to their handler.
        if (doors.size > 1 && lockVendor == com.dortanex.zdk.Key.LockVendor.Dortanex) {
            Log.e(TAG, "This key has multiple doors. Use unlockDoor instead.")
            listener.onUnlockFailed(
                ZDKErrorType.registerError(
                    ZDKErrorType.INVALID_DOOR_ERROR.code,
                    "This key has multiple doors. Use unlockDoor instead."
                )
            )
            return
        }

        // Same lookup path as scan, but any handler type may unlock, and a missing device or a
        // failed lookup both report INVALID_DEVICE_ERROR.
        Device.getDevice().fromLocalStore()
            .withSuccessListener { device ->
                if (device != null) {
                    keyManager.getUnlockHandler(keyData, device) { handler ->
                        handler.unlock(device, keyData, listener)
                    }
                } else {
                    listener.onUnlockFailed(ZDKErrorType.INVALID_DEVICE_ERROR)
                }
                false
            }
            .withErrorListener {
                listener.onUnlockFailed(ZDKErrorType.INVALID_DEVICE_ERROR)
                false
            }

    }

    /**
     * Like unlock, only ACTIVE keys may proceed; unlike unlock, this skips the multi-door check and
     * passes the chosen door to the handler.
     */
    override fun unlockDoor(door: Door, listener: com.dortanex.zdk.Key.OnUnlockListener) {
        Log.i(TAG, "INFO_CALL_UNLOCK")
        if (keyData.state != Key.State.ACTIVE) {
            val msg = "Key cannot be used for unlocking when in state " + keyData.state
            Log.e(TAG, msg)
            listener.onUnlockFailed(
                ZDKErrorType.registerError(
                    ZDKErrorType.UNLOCK_REJECTED.code,
                    msg
                )
            )
            return
        }
        Device.getDevice().fromLocalStore()
            .withSuccessListener { device ->
                if (device != null) {
                    // Uses the handler's four-argument unlock overload, which takes the door the
                    // caller chose instead of leaving the handler to pick one.
                    keyManager.getUnlockHandler(
                        keyData,
                        device
                    ) { handler -> handler.unlock(device, keyData, door, listener) }
                } else {
                    listener.onUnlockFailed(ZDKErrorType.INVALID_DEVICE_ERROR)
                }
                false
            }
            .withErrorListener {
                // A failed device load gives the same error as a missing device, so callers cannot
                // tell the two cases apart.
                listener.onUnlockFailed(ZDKErrorType.INVALID_DEVICE_ERROR)
                false
            }
    }
}
