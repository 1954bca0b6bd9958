package fendedor

import android.content.Intent
import android.net.Uri
import app.infocard.InfoCardActivity
import app.repository.booking.GuestSource
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import com.dortanex.mobile.apps.splash.coordinator.SplashActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.standin.HotelBackend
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
    private lateinit var reservation: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        val site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        backend.addShareCode(reservation, "K3Y")
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun shareLinkOpensTheLandingWhereAcceptingTheTermsClaimsAndStoresTheStayAndOpensMyStay() {
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val link = Uri.parse("dortanex://stay.example/reservation/share/$reservation/K3Y")
        val splash = Robolectric.buildActivity(SplashActivity::class.java, Intent(Intent.ACTION_VIEW, link)).setup().get()
        idleUntil { splash.isFinishing }
        val landing = Robolectric.buildActivity(FendeDorActivity::class.java, app.nextStartedActivity).setup().get()
        idleUntil { landing.binding.titleText.text == "Harbour Inn" && InfoCardActivity.resultCallbacks.isNotEmpty() }
        landing.onCardConfirmed(InfoCardActivity.resultCallbacks.keys.single())
        idleUntil { landing.isFinishing }
        assertEquals(TellaNoActivity::class.java.name, app.nextStartedActivity.component!!.className)
        assertEquals(reservation, PreferencesStore(RuntimeEnvironment.getApplication()).preferences.getString("activeReservationKey", null))
        assertTrue(backend.accountZuids().any { backend.holds(it, reservation) })
        assertEquals("Harbour Inn", runBlocking(Dispatchers.IO) { GlobalContext.get().get<GuestSource>().getGuestReservation(reservation) }!!.siteName)
    }
}
