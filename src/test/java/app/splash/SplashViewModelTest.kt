/*
 * Checks the work SplashViewModel starts when the Koin graph builds it: loading customer or
 * active-site assets from HotelBackend, and claiming a shared reservation from a deep link. Tests
 * read results back through HotelSiteUseCase from the same graph. They do this on Dispatchers.IO
 * under runBlocking, after waiting for loadingState or the claim flag.
 */
package app.splash

import com.dortanex.standin.idleUntil
import android.net.Uri
import android.os.Looper
import app.booking.HotelSiteUseCase
import app.ui.util.PreferencesStore
import com.dortanex.standin.HotelBackend
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

@RunWith(RobolectricTestRunner::class)
class SplashViewModelTest {
    /**
     * A fresh backend per test, seeded in seed and stopped in stop.
     */
    private val backend = HotelBackend()
    private lateinit var reservation: String
    private lateinit var site: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        backend.customer(customer).getAsJsonObject("assets").addProperty("findreservation_header", "https://img/find.png")
        site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
    }

    @After
    fun stop() {
        // Clears the global Koin context so that starting it again in the next test does not fail.
        stopKoin()
        backend.stop()
    }

    /** The splash view model as the graph builds it (HomeViewModelDefinition). */
    private fun splash(): SplashViewModel = GlobalContext.get().get()

    @Test
    fun freshInstallLoadsTheCustomerSitesAndSavesTheHeaders() {
        // Getting the view model is enough to start its loading; no other call is made.
        val viewModel = splash()
        idleUntil { viewModel.loadingState.value == true }
        val saved = runBlocking(Dispatchers.IO) { GlobalContext.get().get<HotelSiteUseCase>().getSiteAppAssets() }!!
        assertEquals("https://img/find.png", saved.single { it.name == "FIND_RESERVATION_HEADER" }.url)
        // A fresh install with no active site stored saves four assets, one of them the
        // find-reservation header.
        assertEquals(4, saved.size)
    }

    @Test
    fun activeSiteLoadsItsHeadersAndChatDetails() {
        val details = backend.site(site).getAsJsonObject("site_details")
        details.getAsJsonObject("app_asset_info").addProperty("precheckedin_header", "https://img/pre.png")
        // Adds chat details to the site; the session state later exposes their hotel_id as
        // hotelId.
        details.add("alice_api_details", JsonParser.parseString("{\"enabled\":true,\"hotel_id\":\"42\",\"environment\":\"staging\"}"))
        // commit writes synchronously, so the active site is stored before the view model reads
        // preferences.
        PreferencesStore(RuntimeEnvironment.getApplication()).preferences.edit().putString("activeSiteZuid", site).commit()
        val viewModel = splash()
        idleUntil { viewModel.loadingState.value == true }
        val useCase = GlobalContext.get().get<HotelSiteUseCase>()
        val saved = runBlocking(Dispatchers.IO) { useCase.getSiteAppAssets() }!!
        // With an active site, 13 assets are saved, including the pre-checked-in header added
        // above.
        assertEquals(13, saved.size)
        assertEquals("https://img/pre.png", saved.single { it.name == "PRE_CHECKED_IN_HEADER" }.url)
        assertEquals("42", runBlocking(Dispatchers.IO) { useCase.getSessionState() }!!.hotelId.toString())
    }

    @Test
    fun shareLinkClaimsTheSharedReservation() {
        backend.addShareCode(reservation, "K3Y")
        val viewModel = splash()
        // The path ends with the reservation zuid and the share code.
        viewModel.handleDeepLink(Uri.parse("dortanex://stay.example/reservation/share/$reservation/K3Y"))
        idleUntil { viewModel.sharedReservationClaimed.value != null }
        assertEquals(true, viewModel.sharedReservationClaimed.value)
        assertTrue(backend.accountZuids().any { backend.holds(it, reservation) })
        // After the claim, the view model is expected to raise goToTellaNoEvent.
        idleUntil { viewModel.goToTellaNoEvent.value == true }
    }
}
