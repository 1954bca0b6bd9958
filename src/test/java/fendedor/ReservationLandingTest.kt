package fendedor

import app.ui.util.PreferencesStore
import app.booking.HotelSiteUseCase
import app.repository.booking.GuestSource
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
import org.koin.core.qualifier.named
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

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
    fun shareLinkShowsTheStayAndAcceptingTheTermsClaimsAndStoresIt() {
        // As the splash does: a reservation reads its site from the customer's sites.
        call { GlobalContext.get().get<HotelSiteUseCase>().fetchCustomerSites() }
        val viewModel = GlobalContext.get().createScope("share", named("deepLinkScope")).get<FendeDorViewModel>()
        viewModel.requestPermissions(arrayOf(reservation))
        viewModel.onLinkClicked("K3Y")
        viewModel.refresh()
        var navigated = false
        viewModel.navigateEvent.observeForever { navigated = true }
        idleUntil { viewModel.screenState.value != null && viewModel.termsOfUseState.value != null }
        assertEquals("Ada Lovelace", viewModel.screenState.value!!.details!!.single()!!.reservationHolder)
        viewModel.termsOfUseState.value!!.second(true)
        idleUntil { navigated }
        val prefs = PreferencesStore(RuntimeEnvironment.getApplication()).preferences
        assertEquals(reservation, prefs.getString("activeReservationKey", null))
        assertTrue(backend.accountZuids().any { backend.holds(it, reservation) })
        assertEquals("Harbour Inn", runBlocking(Dispatchers.IO) { GlobalContext.get().get<GuestSource>().getGuestReservation(reservation) }!!.siteName)
    }
}
