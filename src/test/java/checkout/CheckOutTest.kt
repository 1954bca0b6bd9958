package checkout

import app.dortanex.callbacks.ZDKRepository
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation.ReservationState
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
import com.dortanex.zdk.CachePolicy
import com.dortanex.zdk.DortanexManager
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.Payment
import com.dortanex.zdk.Reservation
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.dao.DatabaseRepository
import java.net.HttpURLConnection
import java.net.URL
import java.util.Date
import kotlin.coroutines.resume

/** Check-out of a checked-in stay whose folio holds two items and a tax, through the view model the graph builds. */
@RunWith(RobolectricTestRunner::class)
class CheckOutTest {
    private val backend = HotelBackend()
    private lateinit var zuid: String
    private lateinit var reservation: Reservation

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        backend.site(site).getAsJsonObject("site_details").add("payment_site_info", JsonParser.parseString("{\"tokenize\":false}"))
        zuid = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-12T15:00:00Z", "2026-12-14T11:00:00Z")
        backend.reservation(zuid).addProperty("state", "CHECKED_IN")
        backend.operations.openFolio(zuid, "EUR", 0)
        backend.operations.addFolioItem(zuid, 1, "Room night", 2, 12000, "ROOM")
        backend.operations.addFolioItem(zuid, 1, "Breakfast", 2, 1500, "BRK")
        backend.operations.addTaxItem(zuid, 1, "VAT", 3240, 12.0)
        val app = RuntimeEnvironment.getApplication()
        PreferencesStore(app).preferences.edit().putString("activeReservationKey", zuid).putString("activeSiteZuid", site).commit()
        val sdk = GlobalContext.get().get<ZDKRepository>()
        call { sdk.findReservations(DortanexManager.FindParameters().setConfirmatonReference("ABC123").setLastName("Lovelace")) }.getOrThrow()
        call { sdk.findSite(site) }.getOrThrow()
        reservation = call { sdk.getReservation(zuid, null, CachePolicy.NETWORK_ONLY) }.getOrThrow()
        db { insertReservations(GuestReservation(zuid, "Ada Lovelace", ReservationState.CHECKED_IN,
            "Harbour Inn", "Europe/Stockholm", null, "101", Date(), Date(), "By the sea", "Double", null, null, Date(), "PMS-7", 1, 0, null, false, null)) }
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun state() = backend.reservation(zuid)["state"].asString

    private fun <T> db(block: DatabaseRepository.() -> T): T = runBlocking(Dispatchers.IO) { GlobalContext.get().get<DatabaseRepository>().block() }

    private fun guestState() = db { getReservation(zuid)!!.state }

    /** The folio as the check-out shows it, once loaded. */
    private fun loadedCheckOut(): CheckOutViewModel {
        val viewModel = GlobalContext.get().get<CheckOutViewModel>()
        idleUntil { viewModel.folioData.value != null && viewModel.navigationEvent.value != null }
        return viewModel
    }

    /** A payment of the balance, registered with the provider's card page as the payment step does; [card] false leaves it without a card. */
    private fun registeredPayment(viewModel: CheckOutViewModel, card: Boolean): String {
        val request = viewModel.navigationEvent.value!!
        val payment = call { suspendCancellableCoroutine<Any?> { c ->
            reservation.registerPayment(request.paymentType, request.paymentWindows, request.currency, object : Reservation.OnReservationPaymentRegisterListener {
                override fun onReservationPaymentRegistered(payment: Payment) = c.resume(payment)
                override fun onReservationPaymentRegisterFailed(errorType: ErrorType) = c.resume(errorType)
            })
        } } as Payment
        if (card) {
            val connection = URL(payment.verificationUrl).openConnection() as HttpURLConnection
            connection.instanceFollowRedirects = false
            connection.requestMethod = "POST"
            connection.doOutput = true
            connection.outputStream.use { it.write("card_number=4242424242424242".toByteArray()) }
            val token = connection.getHeaderField("Location").substringAfterLast("/paycard/")
            call { suspendCancellableCoroutine<Boolean> { c -> com.dortanex.sdk.domain.Reservation.registerToken(token, payment.zuid)
                .withErrorListener { c.resume(false); false }.withSuccessListener { c.resume(true); false } } }
        }
        return payment.zuid
    }

    @Test
    fun theBalanceIsPaidAndTheStayCheckedOut() {
        val viewModel = loadedCheckOut()
        val folio = viewModel.folioData.value!!
        assertEquals(listOf("Room night" to "240", "Breakfast" to "30", "VAT 12.0%" to "32.4"), folio.folioItems.map { it.description to it.price })
        // tax is included in the prices (taxIncluded), so the total is the items'
        assertEquals("€270.00", folio.totalPrice)
        assertEquals(27000L, viewModel.navigationEvent.value!!.paymentWindows.single().sum)

        var cardAsked = false
        viewModel.zuidMismatchEvent.observeForever { cardAsked = true }
        viewModel.startCheckout()
        assertEquals(true, cardAsked)
        viewModel.makePayment(registeredPayment(viewModel, card = true))
        idleUntil { viewModel.errorEvents.value != null }
        assertEquals(Firebase.remoteConfig.getString("checkout_complete_title"), viewModel.errorEvents.value!!.model.titleResId)
        assertEquals(27000L, backend.operations.folio(zuid)["paid_total"].asLong)
        assertEquals("CHECKED_OUT", state())
        assertEquals(ReservationState.CHECKED_OUT, guestState())
    }

    @Test
    fun aRefusedPaymentShowsTheFailureAndTheStayStaysCheckedIn() {
        val viewModel = loadedCheckOut()
        var failed = false
        viewModel.paymentFailureEvent.observeForever { failed = true }
        viewModel.makePayment(registeredPayment(viewModel, card = false))
        idleUntil { failed }
        viewModel.showError()
        assertEquals(Firebase.remoteConfig.getString("payment_register_card_failed_description"), viewModel.errorEvents.value!!.model.contentText)
        assertEquals(0L, backend.operations.folio(zuid)["paid_total"].asLong)
        assertEquals("CHECKED_IN", state())
        assertEquals(ReservationState.CHECKED_IN, guestState())
    }
}
