package checkout

import app.dortanex.callbacks.ZDKRepository
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import app.terms.InfoCardDialogFragment
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.checkout.coordinator.CheckOutActivity
import com.dortanex.mobile.apps.reservationdetails.coordinator.ReservationDetailsActivity
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation.ReservationState
import com.dortanex.sdk.keystore.KeyManager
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
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import repository.dao.DatabaseRepository
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.util.Date
import kotlin.coroutines.resume

/** Check-out of a checked-in stay whose folio holds two items and a tax, and its details, as My Stay opens them. */
@RunWith(RobolectricTestRunner::class)
class CheckOutAndDetailsTest {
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
            "Harbour Inn", "Europe/Stockholm", null, "101", Date.from(Instant.parse("2026-12-12T15:00:00Z")), Date.from(Instant.parse("2026-12-14T10:00:00Z")), "By the sea", "Double", null, null, Date(), "PMS-7", 1, 0, null, false, null)) }
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun state() = backend.reservation(zuid)["state"].asString

    private fun <T> db(block: DatabaseRepository.() -> T): T = runBlocking(Dispatchers.IO) { GlobalContext.get().get<DatabaseRepository>().block() }

    private fun guestState() = db { getReservation(zuid)!!.state }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the card on screen and the button that confirms it, once it is shown. */
    private fun card(activity: CheckOutActivity): Pair<List<String>, Button>? {
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<InfoCardDialogFragment>().lastOrNull()
        val card = dialog?.childFragmentManager?.fragments?.singleOrNull()?.view ?: return null
        return texts(card) to card.findViewById(R.id.positiveButton)
    }

    /** The check-out as My Stay opens it, once its folio is shown. */
    private fun checkOut(): CheckOutActivity {
        val activity = Robolectric.buildActivity(CheckOutActivity::class.java).setup().get()
        idleUntil { activity.findViewById<View>(R.id.card).visibility == View.VISIBLE }
        return activity
    }

    /** A payment of the balance, registered with the provider's card page as the payment step does; [card] false leaves it without a card. */
    private fun registeredPayment(activity: CheckOutActivity, card: Boolean): String {
        val request = (activity.paymentViewModel as CheckOutViewModel).navigationEvent.value!!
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
        val activity = checkOut()
        val items = texts(activity.findViewById(R.id.itemsContainer))
        assertEquals(listOf(listOf("2", "Room night", "240"), listOf("2", "Breakfast", "30"), listOf("1", "VAT 12.0%", "32.4")),
            items.chunked(4).take(3).map { it.take(3) })
        // tax is included in the prices (taxIncluded), so the total is the items'
        assertEquals(listOf("Total", "€270.00"), items.takeLast(2))

        val viewModel = activity.paymentViewModel as CheckOutViewModel
        var cardAsked = false
        viewModel.zuidMismatchEvent.observeForever { cardAsked = true }
        activity.findViewById<Button>(R.id.nextButton).performClick()
        assertTrue(cardAsked)
        activity.paymentViewModel.makePayment(registeredPayment(activity, card = true))
        idleUntil { card(activity)?.first?.contains(Firebase.remoteConfig.getString("checkout_complete_title")) == true }
        assertEquals(27000L, backend.operations.folio(zuid)["paid_total"].asLong)
        assertEquals("CHECKED_OUT", state())
        assertEquals(ReservationState.CHECKED_OUT, guestState())
        // the check-out then syncs the keys; it ends before the stand-in stops
        var synced = false
        idleUntil { KeyManager.getInstance().isSynchronizationOngoing().also { if (it) synced = true }.not() && synced }
        card(activity)!!.second.performClick()
        idleUntil { activity.isFinishing }
    }

    @Test
    fun aRefusedPaymentShowsTheFailureAndTheStayStaysCheckedIn() {
        val activity = checkOut()
        activity.paymentViewModel.makePayment(registeredPayment(activity, card = false))
        idleUntil { card(activity)?.first?.contains(Firebase.remoteConfig.getString("payment_register_card_failed_description")) == true }
        assertEquals(0L, backend.operations.folio(zuid)["paid_total"].asLong)
        assertEquals("CHECKED_IN", state())
        assertEquals(ReservationState.CHECKED_IN, guestState())
        card(activity)!!.second.performClick()
        idleUntil { activity.isFinishing }
    }

    @Test
    fun theDetailsShowTheStay() {
        val activity = Robolectric.buildActivity(ReservationDetailsActivity::class.java).setup().get()
        idleUntil { activity.findViewById<View>(R.id.progressBarContainer).visibility == View.GONE }
        val shown = texts(activity.findViewById(R.id.fragmentContainer))
        assertTrue(shown.toString(), shown.containsAll(listOf("Ada Lovelace", "Sat, Dec 12 – Mon, Dec 14", "04:00 PM", "11:00 AM", "Room number 101", "Double", "PMS-7")))
    }
}
