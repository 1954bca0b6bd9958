package com.dortanex.mobile.apps.quaridex.coordinator

import android.graphics.Bitmap
import android.graphics.Canvas
import android.net.Uri
import android.os.SystemClock
import android.view.MotionEvent
import android.view.View
import android.webkit.WebResourceRequest
import android.widget.FrameLayout
import androidx.browser.customtabs.CustomTabsService
import androidx.recyclerview.widget.RecyclerView
import app.booking.HotelSiteUseCase
import app.checkout.folio.PaymentVerificationFragment
import app.forms.fields.TextFieldHolder
import app.repository.booking.GuestSource
import app.signature.FingertipSignatureFragment
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.coordinator.PaymentActivity
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
import com.dortanex.zdk.FingertipSigningView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import fendedor.FendeDorViewModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.koin.core.qualifier.named
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import java.time.Instant
import java.time.temporal.ChronoUnit

/** Check-in from My Stay: the hotel's form, the signature, a card on the provider's page, the check-in. */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class CheckInTest {
    private val backend = HotelBackend()
    private lateinit var reservation: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        backend.setSiteConfig(site, "en", "guest", """{"quariDex":{"modules":[{"category":1,"fields":[
            {"name":"first_name","type":"TEXT","textHint":"First name","mandatory":true,"editable":true,"autofill":true},
            {"name":"city","type":"TEXT","textHint":"City","mandatory":true,"editable":true}]}]}}""")
        // The hotel takes a deposit: its card is registered to pay, not kept as a token.
        backend.site(site).getAsJsonObject("site_details").add("payment_site_info", JsonObject().apply { addProperty("tokenize", false) })
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", now.minus(1, ChronoUnit.HOURS).toString(), now.plus(2, ChronoUnit.DAYS).toString())
        backend.addShareCode(reservation, "K3Y")
        backend.operations.openFolio(reservation, "EUR", 5000)
        backend.operations.addFolioItem(reservation, 0, "Deposit", 1, 5000, "DEPOSIT")
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    private fun click(view: View) {
        Thread.sleep(1100) // the buttons take one click a second
        view.performClick()
    }

    /** The shared stay accepted on the landing, My Stay on it, and the registration My Stay opens from its card. */
    private fun openForm(): Pair<ActivityController<TellaNoActivity>, ActivityController<QuariDexActivity>> {
        // The found reservation: the shared stay accepted on the landing, as My Stay then holds it.
        call { GlobalContext.get().get<HotelSiteUseCase>().fetchCustomerSites() }
        val landing = GlobalContext.get().createScope("share", named("deepLinkScope")).get<FendeDorViewModel>()
        landing.requestPermissions(arrayOf(reservation))
        landing.onLinkClicked("K3Y")
        landing.refresh()
        idleUntil { landing.termsOfUseState.value != null }
        landing.termsOfUseState.value!!.second(true)
        val guests = GlobalContext.get().get<GuestSource>()
        val stored = { runBlocking(Dispatchers.IO) { guests.getGuestReservation(reservation) } }
        idleUntil { stored() != null }

        // My Stay holds the stay, not checked in, and opens the registration from its card.
        // No browser with Custom Tabs on this host: My Stay's warm-up binding is refused.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable(CustomTabsService.ACTION_CUSTOM_TABS_CONNECTION)
        // My Stay of a hotel that checks its guests in by the form: with keyApp on, a found stay counts as checked in.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("keyApp" to false))
        val myStayController = Robolectric.buildActivity(TellaNoActivity::class.java).setup()
        val myStay = myStayController.get()
        assertNotEquals(GuestReservation.ReservationState.CHECKED_IN, myStayState(myStay))
        myStay.openQuariDex()
        val formController = Robolectric.buildActivity(QuariDexActivity::class.java, shadowOf(myStay).nextStartedActivity).setup()
        idleUntil { formController.get().findViewById<RecyclerView>(R.id.recyclerView)?.adapter?.itemCount == 3 }
        return myStayController to formController
    }

    private fun myStayState(myStay: TellaNoActivity): GuestReservation.ReservationState {
        var refreshed = false
        myStay.viewModel.doRefreshReservation { refreshed = true }
        idleUntil { refreshed }
        return myStay.viewModel.guestReservation!!.state
    }

    /** The shown page's list, laid out, and its city field. */
    private fun cityField(form: QuariDexActivity): TextFieldHolder {
        val list = form.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        return list.findViewHolderForAdapterPosition(2) as TextFieldHolder
    }

    @Test
    fun guestFillsTheFormSignsRegistersACardAndIsCheckedIn() {
        val (myStayController, formController) = openForm()
        val myStay = myStayController.get()
        val myStayState = { myStayState(myStay) }
        val form = formController.get()
        val list = form.findViewById<RecyclerView>(R.id.recyclerView)
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 3000)
        assertEquals("Ada", (list.findViewHolderForAdapterPosition(1) as TextFieldHolder).binding.inputField.editText.text.toString())

        // The city is required: with it empty the page is refused and the form stays.
        val next = form.findViewById<View>(R.id.nextButton)
        click(next)
        shadowOf(android.os.Looper.getMainLooper()).idle()
        assertNull(form.supportFragmentManager.findFragmentByTag("FingertipSignatureFragment"))
        (list.findViewHolderForAdapterPosition(2) as TextFieldHolder).binding.inputField.editText.setText("Stockholm")
        click(next)
        idleUntil { form.supportFragmentManager.findFragmentByTag("FingertipSignatureFragment")?.view != null }

        // The guest signs with a fingertip and saves.
        val signature = form.supportFragmentManager.findFragmentByTag("FingertipSignatureFragment") as FingertipSignatureFragment
        val pad = signature.requireView().findViewById<FrameLayout>(R.id.fingertipViewContainer).getChildAt(0) as FingertipSigningView
        pad.layout(0, 0, 400, 200)
        val t = SystemClock.uptimeMillis()
        listOf(MotionEvent.ACTION_DOWN to 40f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_UP to 360f)
            .forEachIndexed { i, (action, x) -> pad.onTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, x, 100f + i * 10, 0)) }
        pad.draw(Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)))
        click(signature.requireView().findViewById(R.id.nextButton))
        idleUntil { form.isFinishing }
        formController.pause().stop().destroy()

        // The payment card: the provider's page, where the guest enters a card.
        val paymentIntent = shadowOf(form).nextStartedActivity
        assertEquals(PaymentActivity::class.java.name, paymentIntent.component!!.className)
        val payment = Robolectric.buildActivity(PaymentActivity::class.java, paymentIntent).setup().get()
        val cardPage = (payment.supportFragmentManager.findFragmentByTag("PaymentVerificationFragment") as PaymentVerificationFragment).verificationView
        idleUntil { shadowOf(cardPage).lastLoadedUrl != null }
        val page = shadowOf(cardPage).lastLoadedUrl
        val redirect = (URL(page).openConnection() as HttpURLConnection).run {
            instanceFollowRedirects = false
            requestMethod = "POST"
            doOutput = true
            outputStream.use { it.write("card_number=4242424242424242".toByteArray()) }
            getHeaderField("Location")
        }
        shadowOf(cardPage).webViewClient.shouldOverrideUrlLoading(cardPage, object : WebResourceRequest {
            override fun getUrl() = Uri.parse(redirect)
            override fun isForMainFrame() = true
            override fun isRedirect() = true
            override fun hasGesture() = false
            override fun getMethod() = "GET"
            override fun getRequestHeaders() = emptyMap<String, String>()
        })
        idleUntil { payment.isFinishing }
        myStayController.pause().resume()
        assertEquals(GuestReservation.ReservationState.CHECKED_IN, myStayState())

        // Checked in: at the hotel and in what My Stay shows; the hotel holds the answers, the signature and the card.
        assertEquals("CHECKED_IN", backend.reservation(reservation)["state"].asString)
        assertEquals("Stockholm", backend.reservation(reservation).getAsJsonObject("guest").getAsJsonObject("properties")["city"].asString)
        assertNotNull(backend.operations.signature(reservation))
        assertEquals("PMS_PAYMENT_COMPLETE", backend.operations.payment(page.substringAfterLast('/'))["payment_state"].asString)
    }

    /** Two more guests of one name, each with a page of their own: each keeps their own answers at the hotel. */
    @Test
    fun additionalGuestsOfOneNameKeepTheirOwnAnswers() {
        repeat(2) {
            backend.reservation(reservation).getAsJsonArray("additional_guests").add(JsonParser.parseString(
                """{"name":"Charles Babbage","primary_reference":"g$it","properties":{}}"""))
        }
        // No signature and no payment page: the last form page sends the answers.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("additionalQuariDex" to true, "signature" to false, "payment" to false))
        val form = openForm().second.get()
        for (city in listOf("Stockholm", "London", "Paris")) {
            val field = cityField(form)
            assertEquals("", field.binding.inputField.editText.text.toString())
            field.binding.inputField.editText.setText(city)
            click(form.findViewById(R.id.nextButton))
            idleUntil { city == "Paris" || cityField(form) !== field }
        }
        val cities = { backend.reservation(reservation).getAsJsonArray("additional_guests").map { it.asJsonObject.getAsJsonObject("properties")["city"]?.asString } }
        idleUntil { null !in cities() }
        assertEquals(listOf("London", "Paris"), cities())
    }
}
