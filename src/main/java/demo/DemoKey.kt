/*
 * Demo key whose identity fields come from JSON via Gson, while vendor, unlock method, capability
 * flags and validity are fixed in code.
 */
package demo

import com.google.gson.annotations.SerializedName
import com.dortanex.zdk.Door
import com.dortanex.zdk.Key

import java.util.Date

class DemoKey : Key {

    /**
     * Gson sets these fields by reflection after the no-argument constructor runs, so the initial
     * values remain only for keys missing from the JSON.
     */
    @SerializedName("key_zuid")
    private val keyZuid: String = ""

    @SerializedName("status")
    private val status: String = ""

    @SerializedName("device_zuid")
    private val deviceZuid: String = ""

    @SerializedName("site_zuid")
    private val siteZuid: String = ""

    @SerializedName("room")
    private val room: String = ""

    @SerializedName("isShareable")
    private val shareable: Boolean = false

    /**
     * Returns a new one-element list on each call.
     */
    override fun getDoors(): MutableList<Door> = mutableListOf(DemoDoor())

    override fun getLockVendor(): Key.LockVendor {
        return Key.LockVendor.AssaAbloy
    }

    override fun getSiteZuid(): String {
        return siteZuid
    }

    /**
     * Looks up the enum constant by exact name; a status matching no Key.State name, including the
     * default kept when the key is absent, makes valueOf throw IllegalArgumentException.
     */
    override fun getState(): Key.State {
        return Key.State.valueOf(status)
    }

    override fun getUnlockMethod(): Key.UnlockMethod {
        return Key.UnlockMethod.BleProximity
    }

    override fun getZuid(): String {
        return keyZuid
    }

    override fun isShareable(): Boolean {
        return shareable
    }

    /**
     * Both validity bounds are the current time at each call.
     */
    override fun validityEnd(): Date {
        return Date()
    }

    override fun validityStart(): Date {
        return Date()
    }

    override fun isBluetoothKey(): Boolean {
        return true
    }

    override fun isNfcKey(): Boolean {
        return true
    }

    override fun isOnlineKey(): Boolean {
        return false
    }

    override fun isOriginal(): Boolean {
        return true
    }

    override fun pauseUnlock() {

    }

    override fun unlockDoor(door: Door?, onUnlockListener: Key.OnUnlockListener?) {

    }

    override fun scan(onScanListener: Key.OnScanListener?) {

    }

    override fun stopScan() {

    }

    override fun stopUnlock() {

    }

    override fun unlock(onUnlockListener: Key.OnUnlockListener?) {

    }
}
