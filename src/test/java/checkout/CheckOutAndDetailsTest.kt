/*
 * Drives check-out and reservation details against a local HotelBackend, with a checked-in stay
 * whose folio is known in advance. seed() builds the site, reservation and folio, sets the active
 * reservation and site, loads both through the SDK and inserts the matching local record. Checking
 * out clicks through to the payment page; payOnCardPage calls the WebView client with a chosen
 * redirect, because Robolectric's WebView loads no pages. Helpers then read the result card and
 * compare backend state with the local database. The folio total is 24000 + 3000 = 27000 minor
 * units, shown as €270.00 because tax is included.
 */
package checkout

import app.dortanex.callbacks.ZDKRepository
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import android.net.Uri
import android.webkit.WebResourceRequest
import app.checkout.folio.PaymentVerificationFragment
import app.terms.InfoCardDialogFragment
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.checkout.coordinator.CheckOutActivity
import com.dortanex.mobile.apps.reservationdetails.coordinator.ReservationDetailsActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation.ReservationState
import com.dortanex.sdk.keystore.KeyManager
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
import com.dortanex.zdk.DortanexManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonParser
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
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
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.util.Date

/** Check-out of a checked-in stay whose folio holds two items and a tax, and its details, as My Stay opens them. */
@RunWith(RobolectricTestRunner::class)
class CheckOutAndDetailsTest {
    private val backend = HotelBackend()
    /**
     * Set in seed() and used by every lookup of the backend reservation and the local record.
     */
    private lateinit var zuid: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        // The payment info is added to the site's details before the SDK fetches the site, so the
        // app reads it with tokenize off.
        backend.site(site).getAsJsonObject("site_details").add("payment_site_info", JsonParser.parseString("{\"tokenize\":false}"))
        zuid = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-12T15:00:00Z", "2026-12-14T10:00:00Z")
        backend.reservation(zuid).addProperty("state", "CHECKED_IN")
        backend.operations.openFolio(zuid, "EUR", 0)
        // Amounts are in minor units: 2 nights of 12000 show as 240, and 2 breakfasts of 1500 show
        // as 30.
        backend.operations.addFolioItem(zuid, 1, "Room night", 2, 12000, "ROOM")
        backend.operations.addFolioItem(zuid, 1, "Breakfast", 2, 1500, "BRK")
        // The tax line of 3240 shows as 32.4 with its 12.0 rate.
        backend.operations.addTaxItem(zuid, 1, "VAT", 3240, 12.0)
        val app = RuntimeEnvironment.getApplication()
        // The check-out and details screens open on the stay and site these keys name.
        PreferencesStore(app).preferences.edit().putString("activeReservationKey", zuid).putString("activeSiteZuid", site).commit()
        val sdk = GlobalContext.get().get<ZDKRepository>()
        // Finding the reservation and site through the SDK before any screen opens gives the
        // screens data to read; getOrThrow fails setup on error.
        call { sdk.findReservations(DortanexManager.FindParameters().setConfirmatonReference("ABC123").setLastName("Lovelace")) }.getOrThrow()
        call { sdk.findSite(site) }.getOrThrow()
        // Room "101", room type "Double" and reference "PMS-7" are the values
        // theDetailsShowTheStay expects.
        db { insertReservations(GuestReservation(zuid, "Ada Lovelace", ReservationState.CHECKED_IN,
            "Harbour Inn", "Europe/Stockholm", null, "101", Date.from(Instant.parse("2026-12-12T15:00:00Z")), Date.from(Instant.parse("2026-12-14T10:00:00Z")), "By the sea", "Double", null, null, Date(), "PMS-7", 1, 0, null, false, null)) }
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /**
     * Reads the reservation's state from the backend, as the check-out left it there.
     */
    private fun state() = backend.reservation(zuid)["state"].asString

    /**
     * Runs a suspend DAO call blocking on the IO dispatcher, for use from the test thread.
     */
    private fun <T> db(block: DatabaseRepository.() -> T): T = runBlocking(Dispatchers.IO) { GlobalContext.get().get<DatabaseRepository>().block() }

    /**
     * Reads the state from the app's local record, checked against the backend state in each test.
     */
    private fun guestState() = db { getReservation(zuid)!!.state }

    /**
     * Walks the tree depth-first in child order; hidden views are included, and buttons count
     * because they are TextViews.
     */
    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    /** The texts of the card on screen and the button that confirms it, once it is shown. */
    private fun card(activity: CheckOutActivity): Pair<List<String>, Button>? {
        // The last dialog is taken, as the card shown latest.
        val dialog = activity.supportFragmentManager.fragments.filterIsInstance<InfoCardDialogFragment>().lastOrNull()
        // singleOrNull gives null when the dialog has no child fragment or more than one, so the
        // caller keeps waiting.
        val card = dialog?.childFragmentManager?.fragments?.singleOrNull()?.view ?: return null
        // The confirming button is looked up inside the card's own view.
        return texts(card) to card.findViewById(R.id.positiveButton)
    }

    /** The check-out as My Stay opens it, once its folio is shown. */
    private fun checkOut(): CheckOutActivity {
        val activity = Robolectric.buildActivity(CheckOutActivity::class.java).setup().get()
        // The folio card only becomes visible once the folio has loaded.
        idleUntil { activity.findViewById<View>(R.id.card).visibility == View.VISIBLE }
        return activity
    }

    /** Next on the folio opens the provider's card page; [redirect] gives where the page sends the guest from its address. */
    private fun payOnCardPage(activity: CheckOutActivity, redirect: (String) -> String) {
        activity.findViewById<Button>(R.id.nextButton).performClick()
        // Next swaps the verification fragment into the container asynchronously, so the test
        // waits for it.
        idleUntil { activity.supportFragmentManager.findFragmentById(R.id.container) is PaymentVerificationFragment }
        val view = (activity.supportFragmentManager.findFragmentById(R.id.container) as PaymentVerificationFragment).verificationView
        // The page address is known only after the fragment has asked its WebView to load it.
        idleUntil { shadowOf(view).lastLoadedUrl != null }
        val target = redirect(shadowOf(view).lastLoadedUrl)
        // Calling the client directly stands in for the page's navigation: a GET main-frame
        // redirect to the target address.
        shadowOf(view).webViewClient.shouldOverrideUrlLoading(view, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(target)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
    }

    /** What the guest posts on the card page comes back as the page's redirect. */
    private fun post(form: String): (String) -> String = { page ->
        val connection = URL(page).openConnection() as HttpURLConnection
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        connection.getHeaderField("Location")
    }

    @Test
    fun theBalanceIsPaidAndTheStayCheckedOut() {
        // With the custom-tabs service unbindable, My Stay's warm-up binding fails at once instead
        // of waiting.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java).setup()
        val stayDates = { myStay.get().findViewById<TextView>(R.id.stayDatesTextView)?.text?.toString() }
        // My Stay is ready once its stay-dates text shows this marker.
        idleUntil { stayDates()?.contains("•••") == true }
        // My Stay is paused and stopped, as when the check-out opens over it, and later restarted.
        myStay.pause().stop()
        val activity = checkOut()
        val items = texts(activity.findViewById(R.id.itemsContainer))
        // Every item row gives four texts; the first three are quantity, name and amount, in folio
        // order.
        assertEquals(listOf(listOf("2", "Room night", "240"), listOf("2", "Breakfast", "30"), listOf("1", "VAT 12.0%", "32.4")),
            items.chunked(4).take(3).map { it.take(3) })
        // tax is included in the prices (taxIncluded), so the total is the items'
        assertEquals(listOf("Total", "€270.00"), items.takeLast(2))

        // post opens a POST to the page without following redirects and returns its Location
        // header, which becomes the redirect the WebView client sees.
        payOnCardPage(activity, post("card_number=4242424242424242"))
        idleUntil { card(activity)?.first?.contains(Firebase.remoteConfig.getString("checkout_complete_title")) == true }
        // The paid total equals the folio total of 27000, without the 3240 tax added on top.
        assertEquals(27000L, backend.operations.folio(zuid)["paid_total"].asLong)
        assertEquals("CHECKED_OUT", state())
        assertEquals(ReservationState.CHECKED_OUT, guestState())
        // the check-out then syncs the keys; it ends before the stand-in stops
        var synced = false
        // synced becomes true the first time synchronization is seen running, so the wait ends
        // only after a sync has both started and finished.
        idleUntil { KeyManager.getInstance().isSynchronizationOngoing().also { if (it) synced = true }.not() && synced }
        // The completion card's button finishes the check-out.
        card(activity)!!.second.performClick()
        idleUntil { activity.isFinishing }
        // back on My Stay, which shows the stay checked out
        myStay.restart().resume()
        idleUntil { stayDates() == Firebase.remoteConfig.getString("checked_out") }
    }

    @Test
    fun aFolioWithoutACurrencyShowsItsTotalInTheAppCurrency() {
        // The code is cleared before the check-out opens, so the folio it loads has none.
        backend.operations.folio(zuid).addProperty("iso_currency_code", "")
        val items = texts(checkOut().findViewById(R.id.itemsContainer))
        // The total is still shown in euros.
        assertEquals(listOf("Total", "€270.00"), items.takeLast(2))
    }

    /** A refused payment shows the failure card and leaves the stay checked in; the card's button closes the check-out. */
    private fun refused(redirect: (String) -> String) {
        val activity = checkOut()
        payOnCardPage(activity, redirect)
        // The failure card's text comes from remote config, so the expected string is read the
        // same way.
        idleUntil { card(activity)?.first?.contains(Firebase.remoteConfig.getString("payment_register_card_failed_description")) == true }
        // Nothing was charged, and both the backend and the local record keep the stay checked in.
        assertEquals(0L, backend.operations.folio(zuid)["paid_total"].asLong)
        assertEquals("CHECKED_IN", state())
        assertEquals(ReservationState.CHECKED_IN, guestState())
        // The check-out stays open on the failure card until its button is tapped.
        assertFalse(activity.isFinishing)
        card(activity)!!.second.performClick()
        idleUntil { activity.isFinishing }
    }

    /**
     * The card page is sent a cancel form, so it redirects back as a refusal.
     */
    @Test
    fun aPaymentRefusedOnTheCardPageShowsTheFailure() = refused(post("cancel=1"))

    /** The page accepts without a card token: the stand-in refuses the charge (409, no card registered). */
    @Test
    fun aChargeTheHotelRefusesShowsTheFailure() = refused { "https://pay.acme.example/accept" }

    @Test
    fun theDetailsShowTheStay() {
        val activity = Robolectric.buildActivity(ReservationDetailsActivity::class.java).setup().get()
        // The details are shown once the progress overlay is gone.
        idleUntil { activity.findViewById<View>(R.id.progressBarContainer).visibility == View.GONE }
        val shown = texts(activity.findViewById(R.id.fragmentContainer))
        // The times come from the seeded stay: 15:00 UTC is 04:00 PM and 10:00 UTC is 11:00 AM in
        // Europe/Stockholm, one hour ahead in winter; the shown texts are the failure message.
        assertTrue(shown.toString(), shown.containsAll(listOf("Ada Lovelace", "Sat, Dec 12 – Mon, Dec 14", "04:00 PM", "11:00 AM", "Room number 101", "Double", "PMS-7")))
    }
}
