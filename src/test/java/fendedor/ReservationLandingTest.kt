/*
 * Tests the landing screen, FendeDorActivity, against a backend seeded before each test with one
 * site, one reservation and a share code. One test follows a share link through SplashActivity and
 * accepts the terms. It then checks that the stay opens in TellaNoActivity, is made active, is
 * held by an account and is stored locally. The other test rebuilds by hand what the find form
 * leaves behind and opens the landing by id with a slow extra read. It checks only that the terms
 * card still appears.
 */
package fendedor

import android.content.Intent
import android.net.Uri
import app.booking.HotelSiteUseCase
import app.infocard.InfoCardActivity
import app.repository.booking.GuestSource
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import com.dortanex.mobile.apps.repository.database.entity.SiteAppAsset
import com.dortanex.mobile.apps.splash.coordinator.SplashActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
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
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ReservationLandingTest {
    private val backend = HotelBackend()
    private lateinit var site: String
    private lateinit var reservation: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        // K3Y is the share code that the first test's link ends with.
        backend.addShareCode(reservation, "K3Y")
    }

    @After
    fun stop() {
        // Koin is stopped before the backend; these tests never start it themselves.
        stopKoin()
        backend.stop()
    }

    @Test
    fun shareLinkOpensTheLandingWhereAcceptingTheTermsClaimsAndStoresTheStayAndOpensMyStay() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val link = Uri.parse("dortanex://stay.example/reservation/share/$reservation/K3Y")
        // The link arrives as an ACTION_VIEW intent, and the test waits until the splash finishes.
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        idleUntil { splash.isFinishing }
        // The intent the splash started is built into a real landing, as Robolectric only records
        // started activities.
        val landing = Robolectric.buildActivity(FendeDorActivity::class.java, app.nextStartedActivity).setup().get()
        fun terms() = landing.supportFragmentManager.fragments.firstOrNull { it.tag in InfoCardActivity.resultCallbacks }?.tag
        idleUntil { landing.binding.titleText.text == "Harbour Inn" && terms() != null }
        landing.onCardConfirmed(terms()!!)
        idleUntil { landing.isFinishing }
        assertEquals(TellaNoActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(reservation, PreferencesStore(RuntimeEnvironment.getApplication()).preferences.getString("activeReservationKey", null))
        // Some backend account now holds the reservation; the test does not fix which one.
        assertTrue(backend.accountZuids().any { backend.holds(it, reservation) })
        // Read on the IO dispatcher through the Koin-resolved GuestSource. The !! fails the test
        // if no local copy was stored.
        assertEquals("Harbour Inn", runBlocking(Dispatchers.IO) { GlobalContext.get().get<GuestSource>().getGuestReservation(reservation) }!!.siteName)
    }

    @Test
    fun findFormIdsOpenTheLandingOnTheTermsCardWhenTheSiteAssetsAreAlreadyStored() {
        // What the find form leaves before it opens the landing: the sites loaded, the site's assets stored.
        call { GlobalContext.get().get<HotelSiteUseCase>().fetchCustomerSites() }
        // Stored on IO through the same use case; the asset row points at this test's site.
        runBlocking(Dispatchers.IO) { GlobalContext.get().get<HotelSiteUseCase>().saveSiteAppAssets(listOf(SiteAppAsset("FIND_RESERVATION_HEADER", "https://hotel.test/find.png", site, 1L))) }
        // A busy main thread: the landing reads its ids a second after it built its view model.
        val ids = object : Intent(RuntimeEnvironment.getApplication(), FendeDorActivity::class.java) {
            // Every read of an array extra sleeps 1000 ms on the calling thread after getting its
            // value. So the read returns a second late on whatever thread makes it.
            override fun getStringArrayExtra(name: String?) = super.getStringArrayExtra(name).also { Thread.sleep(1000) }
        }.putExtra(FendeDorActivity.RESERVATION_IDS, arrayOf(reservation))
        val landing = Robolectric.buildActivity(FendeDorActivity::class.java, ids).setup().get()
        // The test passes once the terms card is attached, and fails when idleUntil's 30 s run
        // out.
        idleUntil { landing.supportFragmentManager.fragments.any { it.tag in InfoCardActivity.resultCallbacks } }
    }
}
