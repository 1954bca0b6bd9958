/*
 * Exercises ZDKRepository's key sync and unlock paths against a HotelBackend. seed() starts the
 * backend, lets the SDK register its device and finds a reservation that has one door. Each case
 * adds keys on the backend, syncs them with fetchKeys and unlocks through UnlockListenerWrapper,
 * as the room key screen does. unlock() resets a shared outcome field and polls until a listener
 * callback sets it. The last case covers how failed unlock-log posts are queued and sent later.
 */
package com.dortanex.sdk.keystore

import com.dortanex.standin.idleUntil
import com.dortanex.standin.call
import android.Manifest
import android.app.Application
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.pm.PackageManager
import android.os.Looper
import app.dortanex.callbacks.ZDKRepository
import app.reservation.UnlockListenerWrapper
import app.ui.util.PreferencesStore
import com.assaabloy.mobilekeys.api.ble.BleScanService
import com.dortanex.sdk.internal.HelperLocator
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.KeyService
import com.dortanex.zdk.DortanexManager
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Key
import com.dortanex.zdk.ZDKErrorType
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class KeysAndUnlockTest {
    /**
     * Started in seed() and stopped in stop(), on the same fixed port in every case.
     */
    private val backend = HotelBackend()
    private lateinit var repository: ZDKRepository
    private lateinit var reservation: String
    private lateinit var door: String
    private lateinit var manager: DortanexManager
    private lateinit var device: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        val site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        door = backend.keys.addDoor(site, "Room 101")
        val context = RuntimeEnvironment.getApplication()
        repository = ZDKRepository(context, PreferencesStore(context))
        // Getting the manager registers this device with the backend, which is why the device
        // lookup below finds exactly one.
        manager = call { repository.getDortanexManager() }.getOrThrow()
        device = backend.devices().single().get("device_zuid").asString
        // Keys can only attach to a reservation the SDK has found, so this runs before any case
        // adds keys.
        call { repository.findReservations(DortanexManager.FindParameters().setSiteZuid(site).setConfirmatonReference("ABC123").setLastName("lovelace")) }.getOrThrow()
    }

    @After
    fun stop() = backend.stop()

    /**
     * The unlock callbacks can arrive on a thread other than the one that polls, so the field is
     * volatile to make each write visible to idleUntil.
     */
    @Volatile private var outcome: Any? = null

    /** The wrapper holds it weakly, as the room key screen's view model does. */
    private val listener = object : Key.OnUnlockListener {
        override fun onUnlock() { outcome = "opened" }
        override fun onUnlockFailed(errorType: ErrorType) { outcome = errorType }
    }

    /** Unlocks as the room key screen does; null on success, else the error. */
    private fun unlock(key: Key): ErrorType? {
        // Cleared first, so an outcome left over from an earlier unlock cannot end the wait
        // straight away.
        outcome = null
        UnlockListenerWrapper(key, listener).triggerUnlock()
        idleUntil(45_000) { outcome != null } // the app's unlock time-out is 40 s
        // A success stores the String "opened", which the safe cast turns into null.
        return outcome as? ErrorType
    }

    @Test
    fun keySyncReturnsTheReservationsKeysAndSetsUpTheKeyStore() {
        backend.keys.addKey(reservation, KeyService.KEY_DORTANEX_V2, door)
        val revoked = backend.keys.addKey(reservation, KeyService.KEY_DORTANEX_V2, door)
        // One live key and one revoked key for the same door.
        backend.keys.setKeyState(revoked, KeyService.REVOKED)
        val store = backend.keys.addKeyStore(device, "KEY_VINGCARD", "CREATED", "INVITE-1", "vingcard-app")

        // The sync returns 1, with one key live and one revoked.
        assertEquals(1, call { repository.fetchKeys() }.getOrThrow())
        // The manager's keys are compared with the backend's list for the device, not with a fixed
        // set.
        assertEquals(backend.keys.keysOf(device).map { it.get("key_zuid").asString }.toSet(), manager.keys.map { it.zuid }.toSet())
        assertEquals("Room 101", call { repository.getDoor(door) }.getOrThrow().title)
        // This door was never added to the backend, yet the lookup returns a door with that zuid.
        assertEquals("demodoorzuid", call { repository.getDoor("demodoorzuid") }.getOrThrow().zuid)
        // The keystore goes from CREATED to OPERATIONAL once the sync has set it up; the wait
        // polls the backend's device JSON.
        idleUntil { backend.devices().single().getAsJsonArray("third_party_keystores")[0].asJsonObject.get("state").asString == "OPERATIONAL" }
        assertEquals(store, backend.devices().single().getAsJsonArray("third_party_keystores")[0].asJsonObject.get("id").asLong)

        // The store's ASSA key scans through the SDK's reader controller; no reader is in range.
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_SCAN)
        // BLUETOOTH_LE support, the scan permission and an enabled adapter let the scan start,
        // even though no reader answers.
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE, true)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        backend.keys.addKey(reservation, KeyService.KEY_VINGCARD, door)
        call { repository.fetchKeys() }.getOrThrow()
        // After this sync, exactly one key has the AssaAbloy vendor, and its unlock ends in a
        // timeout.
        assertEquals(ZDKErrorType.TIME_OUT_ERROR, unlock(manager.keys.single { it.lockVendor == Key.LockVendor.AssaAbloy }))
        // The scan runs as BleScanService, the next service the application started.
        assertEquals(ComponentName(app, BleScanService::class.java), shadowOf(app).nextStartedService.component)
    }

    @Test
    fun onlineUnlockOpensTimesOutAtAnOfflineDoorAndIsRejectedOnceRevoked() {
        val grant = backend.keys.addKey(reservation, KeyService.KEY_DORTANEX_V2, door)
        call { repository.fetchKeys() }.getOrThrow()
        val key = manager.keys.single()

        // The same key object is reused after each change made on the backend.
        assertEquals(null, unlock(key))
        backend.keys.setDoorOnline(door, false)
        assertEquals(ZDKErrorType.TIME_OUT_ERROR, unlock(key))
        backend.keys.setKeyState(grant, KeyService.REVOKED)
        assertEquals(ZDKErrorType.UNLOCK_ERROR.code, unlock(key)!!.code)

        // Keeps only this key's entries, in log order.
        val log = { backend.keys.unlockLog(device).filter { it.get("key_zuid").asString == key.zuid } }
        idleUntil { log().size == 3 }
        assertEquals(listOf(1, 3, 3), log().map { it.get("state").asInt }) // SUCCESS, ERROR (timeout), ERROR
    }

    /** An oblevex (Salto) key opens through JustinBle and its engine; no lock is ever in range here. */
    @Test
    fun vendorKeyUnlockEndsInTheOblevexEnginesBluetoothErrorOrScanTimeout() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.ACCESS_FINE_LOCATION)
        // Binding to JustinBleService returns the binder of a service Robolectric really created.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, JustinBleService::class.java),
            Robolectric.setupService(JustinBleService::class.java).onBind(null))
        backend.keys.addKey(reservation, KeyService.KEY_SALTO, door)
        call { repository.fetchKeys() }.getOrThrow()
        val key = manager.keys.single()
        assertEquals(Key.LockVendor.Salto, key.lockVendor)

        // With Bluetooth off, the unlock fails before any search begins.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(false)
        assertEquals(ZDKErrorType.BLUETOOTH_ERROR, unlock(key)) // 405, Bluetooth off
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        assertEquals(ZDKErrorType.TIME_OUT_ERROR, unlock(key)) // 410, no lock found before the engine's deadline
        // Both failed attempts are posted to the log, one entry each.
        idleUntil { backend.keys.unlockLog(device).count { it.get("key_zuid").asString == key.zuid } == 2 }
    }

    @Test
    fun unlockLogIsKeptUntilThePostSucceeds() {
        UnlockLogEventQueue.clear() // the queue outlives a test in the shared sandbox
        // With the backend down, posting the attempt fails, so the event stays queued.
        backend.stop()
        EventLogger.logUnlockAttempt(EventLogger.createUnlockResult(UnlockState.TIMEOUT), null)
        // The looper is idled, then the thread sleeps briefly and the looper is idled again, to
        // give the failed post time to finish and persist the queue.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2))
        Thread.sleep(500)
        shadowOf(Looper.getMainLooper()).idle()
        // The queue is stored under unlock_events_id and holds exactly the one event that failed
        // to post.
        assertEquals(1, HelperLocator.storage().get("unlock_events_id", UnlockLogEventQueue.UnlockEventList::class.java).size)

        backend.start(HotelBackend.DEFAULT_PORT)
        // Once the backend is back, logging another attempt sends the held event as well.
        EventLogger.logUnlockAttempt(EventLogger.createUnlockResult(UnlockState.INTERRUPTED), null)
        idleUntil { backend.keys.unlockLog(device).size == 2 }
        // Both events reach the log, in the order the assertion lists.
        assertEquals(listOf(504, 521), backend.keys.unlockLog(device).map { it.getAsJsonObject("metric").get("error_code").asInt })
        // The queue is empty only after both posts have succeeded.
        idleUntil { UnlockLogEventQueue.getUnlockEvents().isEmpty() }
    }
}
