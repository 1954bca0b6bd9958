/*
 * Drives TellaNoActivity under Robolectric against a HotelBackend started on a fixed port, and
 * checks what the Room key tab does when the guest taps it. seed() creates a checked-in
 * reservation on the backend and copies it into the SDK through ZDKRepository and into the app's
 * database, then marks it as the active stay. Each case calls tapToUnlock, which issues a key,
 * opens My Stay, waits for the key card, leaves the tab and returns to it. Outcomes are read from
 * the backend's unlock log and from the tab's binding and view model. stop() must let key sync
 * finish before Koin and the backend go down.
 */
package com.dortanex.mobile.apps.tellano.view

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.ComponentName
import android.content.Intent
import android.content.pm.ActivityInfo
import android.content.pm.ResolveInfo
import android.view.View
import androidx.core.view.isVisible
import app.analytics.UiMessages
import app.dortanex.callbacks.ZDKRepository
import app.terms.InfoCardDialogFragment
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.mobile.apps.widget.infocard.model.InfoCardDataModel
import com.dortanex.sdk.keystore.KeyManager
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.KeyService
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
import com.dortanex.zdk.CachePolicy
import com.dortanex.zdk.DortanexManager
import com.oblevex.justinmobile.sdk.ble.JustinBleService
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import repository.dao.DatabaseRepository
import java.util.Date
import kotlin.concurrent.thread

/** The Room key tab of My Stay, as the app joins it, with a checked-in reservation's online door key. */
@RunWith(RobolectricTestRunner::class)
class RoomKeyTabTest {
    /**
     * JUnit builds a new instance for each case, so each case gets its own backend on the same
     * fixed port; stop() must release the port before the next seed() binds it.
     */
    private val backend = HotelBackend()
    private lateinit var site: String
    private lateinit var reservation: String
    /**
     * Set only by issueKey, so it can be read only after tapToUnlock has run; reading it earlier
     * throws UninitializedPropertyAccessException.
     */
    private lateinit var grant: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        // The site belongs to the customer that addCustomer just returned, so the SDK, configured
        // with that app id, can find it.
        site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2099-12-22T11:00:00Z")
        // The state is written straight into the backend's reservation JSON, so the SDK reads
        // CHECKED_IN on every later fetch.
        backend.reservation(reservation).addProperty("state", "CHECKED_IN")
        val app = RuntimeEnvironment.getApplication()
        // Robolectric makes bindService fail for the Custom Tabs action, so the app finds no
        // browser service to bind.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        // Granted before any activity starts, so the app's location checks pass without a prompt.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION)
        // The guest found the reservation and checked in: the SDK holds it, the app's database the stay.
        val koin = GlobalContext.get()
        // GlobalContext.get() needs Koin to be running already; stop() ends it with stopKoin after
        // every case.
        val zdk = koin.get<ZDKRepository>()
        // The find form loaded the site first: a stay's site is read from the SDK's store.
        call { zdk.findSite(site) }.getOrThrow()
        // The last name is passed in lower case, although the backend holds it capitalised.
        call { zdk.findReservations(DortanexManager.FindParameters().setSiteZuid(site).setConfirmatonReference("ABC123").setLastName("lovelace")) }.getOrThrow()
        // The insert runs on a separate thread, and join() blocks until the row is written, so the
        // stay exists before My Stay queries it.
        thread { koin.get<DatabaseRepository>().insertReservations(GuestReservation(reservation, "Ada Lovelace", GuestReservation.ReservationState.CHECKED_IN,
            "Harbour Inn", "Europe/Stockholm", null, "101", Date(), Date(), null, null, null, null, Date(), "ABC123", 1, 0, null, false, null)) }.join()
        // commit() writes synchronously, unlike apply(), so activeReservationKey is stored before
        // the activity reads it.
        koin.get<PreferencesStore>().preferences.edit().putString("activeReservationKey", reservation).commit()
    }

    /** The reservation's key for Room 101, synced to the SDK with the reservation that links it. */
    private fun issueKey(keyType: Int) {
        // The key id is kept in grant so that a case can revoke this very key later.
        grant = backend.keys.addKey(reservation, keyType, backend.keys.addDoor(site, "Room 101"))
        val zdk = GlobalContext.get().get<ZDKRepository>()
        // The keys are fetched first. Re-reading the reservation from the network then gives the
        // SDK the reservation that links the new key.
        call { zdk.fetchKeys() }.getOrThrow()
        call { zdk.getReservation(reservation, null, CachePolicy.NETWORK_ELSE_CACHED) }.getOrThrow()
    }

    @After
    fun stop() {
        // My Stay may still be syncing the keys: the SDK would refuse the next case's sync (108) for good.
        idleUntil { !KeyManager.getInstance().isSynchronizationOngoing() }
        // stopKoin clears GlobalContext, so nothing from this case remains when the next case
        // runs.
        stopKoin()
        backend.stop()
    }

    /**
     * single() throws unless the backend has exactly one device registered, which is the one the
     * SDK created for this case.
     */
    private fun unlockLog() = backend.keys.unlockLog(backend.devices().single().get("device_zuid").asString)

    /** Opens My Stay, taps the Room key tab until the key shows, and taps it again to unlock. */
    private fun tapToUnlock(keyType: Int = KeyService.KEY_DORTANEX_V2, beforeTheTap: () -> Unit = {}): Pair<TellaNoActivity, RoomKeyFragment> {
        // The key is issued and synced before the activity exists, so My Stay's first load already
        // finds it.
        issueKey(keyType)
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java, Intent()).setup().get()
        // Selecting a tab has no effect until the pager has its adapter.
        idleUntil { myStay.binding.container.adapter != null }
        myStay.binding.bottomNavigation.selectedItemId = R.id.nav_room_key
        // A lambda instead of a value: it looks the fragment up again on every call, because the
        // pager's fragment map can change while the test waits.
        val tab = { myStay.pagerAdapter.fragments.values.filterIsInstance<RoomKeyFragment>().single() }
        // A cardAlpha of 1f is the sign that the live key's card is fully shown.
        idleUntil { myStay.binding.bottomNavigation.selectedItemId == R.id.nav_room_key && tab().viewModel.reservationState.value?.cardAlpha == 1f }
        // Switching away pauses the tab. When the tab is selected again below, it resumes, and
        // that return is the tap the unlock follows.
        myStay.binding.bottomNavigation.selectedItemId = R.id.nav_my_stay
        idleUntil { !tab().isResumed }
        // My Stay's refresh rewrites the stay and syncs the keys; the key shows again before the guest taps.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3))
        // The cast gives access to keyUnlocker. Waiting until it is non-null ensures the tap below
        // finds an unlocker ready.
        idleUntil { (tab().viewModel as app.tellano.viewmodel.RoomKeyViewModel).keyUnlocker != null }
        // Runs once the key is ready, before the tab is selected again. The revocation case
        // changes the backend here.
        beforeTheTap()
        myStay.binding.bottomNavigation.selectedItemId = R.id.nav_room_key
        // Returns the activity together with the tab instance as it stands after the reselection.
        return myStay to tab()
    }

    @Test
    fun tapOnTheRoomKeyTabUnlocksTheDoorOnline() {
        val (_, tab) = tapToUnlock()
        // Any entry counts, since an earlier visit to the tab may already have logged other
        // attempts.
        idleUntil { unlockLog().any { it.get("state").asInt == 1 } } // SUCCESS
        idleUntil { tab.binding?.unlockSuccessIndicator?.visibility == View.VISIBLE }
        // A live key's card (full opacity) carries the room key title.
        idleUntil { tab.viewModel.reservationState.value?.cardAlpha == 1f }
        // Read only after cardAlpha is 1f, so the title is the live card's title.
        assertEquals("Room key", tab.viewModel.reservationState.value?.title)
    }

    @Test
    fun revokedKeyIsRejectedOnTheTap() {
        // The first visit may already have opened the door (and shown success); the tap after the revocation fails.
        // Whether the tab then stays depends on whether My Stay's key sync has already dropped the revoked key.
        tapToUnlock(beforeTheTap = { backend.keys.setKeyState(grant, KeyService.REVOKED) })
        // Only the last entry is checked, because an earlier success from the first visit may come
        // before it in the log.
        idleUntil { unlockLog().lastOrNull()?.get("state")?.asInt == 3 } // ERROR
    }

    /** No oblevex (Salto) lock is in range: the engine's search times out, and the tab hands back to My Stay. */
    @Test
    fun oblevexKeyShowsItsVendorIconAndEndsInNoLockFound() {
        val app = RuntimeEnvironment.getApplication()
        // Bluetooth permissions and an enabled adapter let the KEY_SALTO path start its search at
        // all.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN)
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true)
        // Binding to JustinBleService hands back the binder of a service Robolectric really
        // created, so the SDK's bind reaches working code.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, JustinBleService::class.java),
            Robolectric.setupService(JustinBleService::class.java).onBind(null))
        val (myStay, tab) = tapToUnlock(KeyService.KEY_SALTO)
        // Checked right after the return, before the unlock ends, while the tab still shows the
        // key.
        assertTrue(tab.binding!!.vendorIcon.isVisible)
        idleUntil { unlockLog().any { it.getAsJsonObject("metric").get("error_code").asInt == 504 } } // the engine's 410: no lock found
        idleUntil { myStay.binding.bottomNavigation.selectedItemId == R.id.nav_my_stay }
        // The icon keeps its drawable even after the tab has handed back to My Stay.
        assertNotNull(tab.binding!!.vendorIcon.drawable)
    }

    @Test
    fun shareKeySendsTheShareLinkThroughTheChooser() {
        val (myStay, tab) = tapToUnlock()
        // A single activity resolves plain-text ACTION_SEND, so the chooser has a target to offer.
        shadowOf(myStay.packageManager).addResolveInfoForIntent(Intent(Intent.ACTION_SEND).setType("text/plain"),
            ResolveInfo().apply { activityInfo = ActivityInfo().apply { packageName = "mail"; name = "mail.Send" } })
        idleUntil { tab.binding!!.shareKey.isVisible }
        tab.binding!!.shareKey.performClick()
        val started = mutableListOf<Intent>()
        // nextStartedActivity removes each intent it returns, so every poll moves them into
        // started; generateSequence stops at the first null.
        idleUntil { started.addAll(generateSequence { shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity }); started.any { it.action == Intent.ACTION_CHOOSER } }
        // The chooser carries the original SEND intent in EXTRA_INTENT, and the link is in that
        // intent's EXTRA_TEXT.
        val link = started.single { it.action == Intent.ACTION_CHOOSER }.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!.getStringExtra(Intent.EXTRA_TEXT)!!
        // The link is passed as the failure message, so a mismatch prints it.
        assertTrue(link, link.contains("/reservation/share/$reservation/"))
    }

    @Test
    fun keyInstructionShowsTheKeyTutorialOnce() {
        val (myStay, tab) = tapToUnlock()
        // Lists the analytics tag of every InfoCardDialogFragment currently attached to My Stay.
        val cards = { myStay.supportFragmentManager.fragments.filterIsInstance<InfoCardDialogFragment>()
            .map { it.requireArguments().getParcelable<InfoCardDataModel>("INFO_DATA_MODEL_KEY")!!.analyticsTag } }
        tab.binding!!.keyInstruction.performClick()
        idleUntil { UiMessages.INFO_KEY_TUTORIAL in cards() }
        // Exactly one tutorial card, even though the wait above polled several times.
        assertEquals(1, cards().count { it == UiMessages.INFO_KEY_TUTORIAL })
    }
}
