/*
 * Drives the SDK's reservation operations the way the app's use cases do, then checks both the
 * listener results and the JSON that HotelBackend stores. Every test starts the backend on its
 * fixed port, seeds one site and reservation, and builds a ZDKRepository. reservation() then finds
 * and fetches it, so later calls act on a linked reservation. Listener-style calls are bridged to
 * coroutines by await and the listener factories, which resume with null on success, with a result
 * object, or with the ErrorType. Amounts are in minor units, as the provider page showing 24000 as
 * 240.00 EUR bears out.
 */
package app.dortanex.callbacks

import com.dortanex.standin.idleUntil
import com.dortanex.standin.call
import android.app.Application
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.net.Uri
import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.webkit.WebResourceRequest
import app.ui.util.PreferencesStore
import com.dortanex.standin.HotelBackend
import com.dortanex.zdk.CachePolicy
import com.dortanex.zdk.DepositInfo
import com.dortanex.zdk.DortanexManager
import com.dortanex.zdk.ErrorType
import com.dortanex.zdk.FingertipSigningView
import com.dortanex.zdk.Payment
import com.dortanex.zdk.PaymentWindow
import com.dortanex.zdk.Reservation
import com.dortanex.zdk.VerificationView
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.suspendCancellableCoroutine
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import kotlin.coroutines.resume

/** The reservation operations of the SDK, called as the app's use cases call them, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class ReservationOperationsTest {
    /**
     * JUnit makes a new test instance for each test method, so each test gets its own backend.
     */
    private val backend = HotelBackend()
    /**
     * A getter, so it always reads the operations of this instance's backend.
     */
    private val ops get() = backend.operations
    private lateinit var repository: ZDKRepository
    private lateinit var zuid: String

    @Before
    fun seed() {
        // The backend is stopped in @After, which frees the fixed port for the next test.
        backend.start(HotelBackend.DEFAULT_PORT)
        val site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        // addReservation returns the reservation zuid that every later call addresses.
        zuid = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        repository = ZDKRepository(RuntimeEnvironment.getApplication(), PreferencesStore(RuntimeEnvironment.getApplication()))
    }

    @After
    fun stop() = backend.stop()

    /** Waits for a listener: it resumes with its result, null for plain success, or the ErrorType. */
    private fun await(start: (CancellableContinuation<Any?>) -> Unit): Any? = call { suspendCancellableCoroutine(start) }

    /** The reservation as the app holds it: found (linked to this device's account), fetched and cached. */
    private fun reservation(): Reservation {
        // The Result is unwrapped so that a failed find stops the test here rather than at the
        // fetch below.
        call { repository.findReservations(DortanexManager.FindParameters().setConfirmatonReference("ABC123").setLastName("Lovelace")) }.getOrThrow()
        // NETWORK_ONLY makes the SDK ask the backend even when a cached copy exists.
        return call { repository.getReservation(zuid, null, CachePolicy.NETWORK_ONLY) }.getOrThrow()
    }

    /**
     * getUpdatedReservation asks the backend again, so the state reflects whatever the operations
     * just changed.
     */
    private fun state() = call { repository.getUpdatedReservation(zuid, null) }.getOrThrow().reservationState

    /**
     * Each factory resumes its continuation from whichever callback fires. A second resume of the
     * same continuation throws IllegalStateException, so the SDK is expected to call exactly one
     * callback per operation.
     */
    private fun checkIn(c: CancellableContinuation<Any?>) = object : Reservation.OnCheckInListener {
        override fun onCheckIn() = c.resume(null)
        override fun onCheckInFailed(errorType: ErrorType) = c.resume(errorType)
    }

    private fun checkOut(c: CancellableContinuation<Any?>) = object : Reservation.OnCheckOutListener {
        override fun onCheckOut() = c.resume(null)
        override fun onCheckOutFailed(errorType: ErrorType) = c.resume(errorType)
    }

    private fun guestUpdate(c: CancellableContinuation<Any?>) = object : Reservation.OnReservationGuestUpdateListener {
        override fun onReservationGuestUpdated() = c.resume(null)
        override fun onReservationGuestUpdateFailed(errorType: ErrorType) = c.resume(errorType)
    }

    private fun paymentRegister(c: CancellableContinuation<Any?>) = object : Reservation.OnReservationPaymentRegisterListener {
        // Resumes with the Payment itself, so await callers cast the result to Payment on success
        // or to ErrorType on failure.
        override fun onReservationPaymentRegistered(payment: Payment) = c.resume(payment)
        override fun onReservationPaymentRegisterFailed(errorType: ErrorType) = c.resume(errorType)
    }

    private fun update(c: CancellableContinuation<Any?>) = object : Reservation.OnReservationUpdateListener {
        override fun onReservationUpdated() = c.resume(null)
        override fun onReservationUpdateFailed(errorType: ErrorType) = c.resume(errorType)
    }

    /** What a browser does on the provider page: posts its form and gets the redirect. */
    private fun postProviderForm(url: String, form: String): String {
        val connection = URL(url).openConnection() as HttpURLConnection
        // Without this the connection would follow the 302, and the Location header carrying the
        // result would be lost.
        connection.instanceFollowRedirects = false
        connection.requestMethod = "POST"
        connection.doOutput = true
        connection.outputStream.use { it.write(form.toByteArray()) }
        // The provider page is expected to answer every form post with a redirect; any other
        // status fails the test here.
        assertEquals(302, connection.responseCode)
        return connection.getHeaderField("Location")
    }

    /**
     * Describes a main-frame GET redirect with no user gesture, which is the shape of navigation
     * the view's WebViewClient sees after the provider page redirects.
     */
    private fun navigation(url: String) = object : WebResourceRequest {
        override fun getUrl() = Uri.parse(url)
        override fun isForMainFrame() = true
        override fun isRedirect() = true
        override fun hasGesture() = false
        override fun getMethod() = "GET"
        override fun getRequestHeaders() = emptyMap<String, String>()
    }

    @Test
    fun checkInAndCheckOutChangeTheStateOnTheBackend() {
        val reservation = reservation()
        // A null result means onCheckIn fired.
        assertNull(await { reservation.checkIn(null, checkIn(it)) })
        // Reads the backend's own JSON, so this check does not depend on the SDK's parsing; the
        // next line checks the SDK's view of the same state.
        assertEquals("CHECKED_IN", backend.reservation(zuid)["state"].asString)
        assertEquals(Reservation.ReservationState.CHECKED_IN, state())

        // Check-out succeeds here only because the reservation was checked in first; the next test
        // shows it refused from AUTHORIZED.
        assertNull(await { reservation.checkOut(null, checkOut(it)) })
        assertEquals(Reservation.ReservationState.CHECKED_OUT, state())
    }

    @Test
    fun aFailedTransactionReachesTheListenerWithItsErrorType() {
        val reservation = reservation()
        // A freshly fetched reservation is AUTHORIZED, so check-out is refused and the listener
        // receives the backend's error code and message.
        val failure = await { reservation.checkOut(null, checkOut(it)) } as ErrorType
        assertEquals("CHECKOUT_NOT_ALLOWED", failure.code)
        assertEquals("Reservation is AUTHORIZED", failure.message)
        // The refusal leaves the state unchanged.
        assertEquals(Reservation.ReservationState.AUTHORIZED, state())
    }

    @Test
    fun guestsAreUpdatedAndTheReservationIsShared() {
        // The extra guest is written into the backend JSON before reservation() fetches, so it
        // appears in additionalGuests.
        backend.reservation(zuid).getAsJsonArray("additional_guests").add(JsonParser.parseString(
            """{"name":"Charles Babbage","primary_reference":"g2","properties":{"first_name":"Charles","last_name":"Babbage"}}"""))
        val reservation = reservation()
        val guest = reservation.guest.apply { setProperties(mapOf("first_name" to "Ada", "last_name" to "Lovelace", "email" to "ada@example.com")) }
        // Only the main guest is sent here; its email then shows up in the guest properties on the
        // backend.
        assertNull(await { reservation.updateGuest(guest, guestUpdate(it)) })
        fun properties(json: JsonObject) = json.getAsJsonObject("properties")
        assertEquals("ada@example.com", properties(backend.reservation(zuid).getAsJsonObject("guest"))["email"].asString)

        // as ProfileUseCase.upateAllGuestProfiles: the main guest first, then the others
        val others = reservation.additionalGuests.onEach { it.setProperties(mapOf("first_name" to "Charles", "last_name" to "Babbage", "nationality" to "GB")) }
        // additional_guests[0] on the backend is expected to take the nationality set on the
        // matching SDK guest.
        assertNull(await { reservation.updateAllGuests(listOf(reservation.guest) + others, guestUpdate(it)) })
        assertEquals("GB", properties(backend.reservation(zuid).getAsJsonArray("additional_guests")[0].asJsonObject)["nationality"].asString)

        // Sharing makes the backend record a code for the address. sentCode reads that code back
        // below, so the claim uses the real code.
        assertNull(await { reservation.share("friend@example.com", object : Reservation.OnReservationShareListener {
            override fun onReservationShared() = it.resume(null)
            override fun onReservationSharedFailed(errorType: ErrorType) = it.resume(errorType)
        }) })
        assertTrue(call { repository.fetchSharedReservation(zuid, backend.sentCode("friend@example.com")) }.getOrThrow())
    }

    @Test
    fun folioAndDepositComeAsTheBackendHoldsThem() {
        // Opens the folio in EUR with a 5000 deposit and fills two windows. Window 1 holds two
        // room nights at 12000 plus VAT of 2880, which is 12 percent of 2 × 12000 = 24000. Window
        // 2 holds one minibar item.
        ops.openFolio(zuid, "EUR", 5000)
        ops.addFolioItem(zuid, 1, "Room night", 2, 12000, "ROOM")
        ops.addTaxItem(zuid, 1, "VAT", 2880, 12.0)
        ops.addFolioItem(zuid, 2, "Minibar", 1, 450, "BAR")
        val reservation = reservation()

        // This NETWORK_ONLY fetch also fills the cache that is read further down.
        val folio = call { repository.fetchFolio(reservation, CachePolicy.NETWORK_ONLY) }.getOrThrow()
        assertEquals("EUR", folio.currencyCode)
        // Windows come back ordered by window number.
        assertEquals(listOf(1L, 2L), folio.windows.map { it.windowNumber })
        val room = folio.windows[0].folioItems.single()
        assertEquals(listOf("Room night", 2L, 12000L, "ROOM"), listOf(room.description, room.quantity, room.unitPrice, room.productCode))
        val vat = folio.windows[0].taxItems.single()
        assertEquals(listOf("VAT", 2880L, 12.0), listOf(vat.name, vat.amount, vat.percentage))

        // Added after the last fetch, so only a network read can see it.
        ops.addFolioItem(zuid, 2, "Parking", 1, 1500, "PARK")
        // CACHED_ONLY returns the folio stored by the earlier fetch, whose window 2 still holds
        // only the minibar item.
        assertEquals(1, call { repository.fetchFolio(reservation, CachePolicy.CACHED_ONLY) }.getOrThrow().windows[1].folioItems.size)
        // NETWORK_ELSE_CACHED reaches the backend and sees both window 2 items.
        assertEquals(2, call { repository.fetchFolio(reservation, CachePolicy.NETWORK_ELSE_CACHED) }.getOrThrow().windows[1].folioItems.size)

        // as PaymentUseCase.getDeposit
        val deposit = await { reservation.fetchDepositInfo(CachePolicy.NETWORK_ONLY, object : Reservation.OnFetchDepositInfoListener {
            override fun onFetchDepositInfoFinished(depositInfo: DepositInfo) = it.resume(depositInfo)
            override fun onFetchDepositInfoFailed(errorType: ErrorType) = it.resume(errorType)
        }) } as DepositInfo
        // The deposit is the 5000 set by openFolio, and nothing has been paid yet.
        assertEquals(listOf(5000L, 0L, "EUR"), listOf(deposit.depositAmount, deposit.paidTotal, deposit.currencyCode))
    }

    @Test
    fun aFolioFetchIsAnsweredWhenAnotherPollOnTheReservationEndsFirst() {
        // Covers two polls running on one reservation at once: the folio fetch is kept pending
        // while a check-out starts, and each must still get its own answer.
        ops.openFolio(zuid, "EUR", 5000)
        val reservation = reservation()
        val looper = shadowOf(Looper.getMainLooper())
        // the folio transaction stays pending for a few checks; its first check gets scheduled
        backend.setPendingPolls(3)
        // Unconfined runs the coroutine on this thread up to its first suspension, so the fetch
        // has already started when async returns.
        val folio = CoroutineScope(Dispatchers.Unconfined).async { repository.fetchFolio(reservation, CachePolicy.NETWORK_ONLY) }
        // Waits until the looper holds a task due after the current clock time, which is the
        // folio's scheduled check.
        idleUntil { looper.nextScheduledTaskTime > Duration.ofMillis(SystemClock.uptimeMillis()) }
        // Records that time so the loop below can tell when another task is scheduled later.
        val folioCheck = looper.nextScheduledTaskTime

        // a check-out on the same reservation, refused at its first check, which is scheduled just after the folio's;
        // the clock stands still until it is
        backend.setPendingPolls(0)
        // Moves the clock 50 ms forward so the check-out's first check gets a later time than the
        // folio's.
        looper.idleFor(Duration.ofMillis(50))
        val refused = CoroutineScope(Dispatchers.Unconfined).async { suspendCancellableCoroutine { reservation.checkOut(null, checkOut(it)) } }
        val deadline = System.currentTimeMillis() + 30_000
        // idle() runs only tasks already due and never moves the clock. The loop therefore keeps
        // yielding to other threads until the last scheduled time moves past the folio's check, or
        // until 30 seconds of real time pass.
        while (looper.lastScheduledTaskTime == folioCheck && System.currentTimeMillis() < deadline) { Thread.sleep(5); looper.idle() }

        // The check-out gets its refusal, and the folio fetch still completes with its data
        // afterwards.
        assertEquals("CHECKOUT_NOT_ALLOWED", (call { refused.await() } as ErrorType).code)
        assertEquals("EUR", call { folio.await() }.getOrThrow().currencyCode)
    }

    @Test
    fun paymentsAreRegisteredVerifiedAndMade() {
        // A folio with a 5000 deposit and 2 × 12000 = 24000 of room charges in window 1.
        ops.openFolio(zuid, "EUR", 5000)
        ops.addFolioItem(zuid, 1, "Room night", 2, 12000, "ROOM")
        val reservation = reservation()
        /** Card at the provider, its token to the backend (as VerificationView does), then as PaymentUseCase.registerPayment. */
        fun payWithCard(payment: Payment) {
            // The token is the part of the redirect path after /paycard/.
            val token = postProviderForm(payment.verificationUrl, "card_number=4242424242424242").substringAfterLast("/paycard/")
            // Registers the token through the SDK's domain request API; the continuation resumes
            // with true on success or with the error object.
            assertEquals(true, await { c -> com.dortanex.sdk.domain.Reservation.registerToken(token, payment.zuid)
                .withErrorListener { c.resume(it); false }.withSuccessListener { c.resume(true); false } })
            // makePayment runs only after the token is registered.
            assertNull(await { reservation.makePayment(payment.zuid, update(it)) })
        }

        // Registers a PAY payment for window 1 covering the full 24000.
        val payment = await { reservation.registerPayment(Reservation.PaymentType.PAY, listOf(PaymentWindow(1, 24000)), "EUR", paymentRegister(it)) } as Payment
        // The backend marks the payment REGISTER_SUCCEEDED right after registration, before any
        // card is given.
        assertEquals(listOf(24000L, "EUR", "REGISTER_SUCCEEDED"), listOf(payment.totalAmount, payment.currency, ops.payment(payment.zuid)["payment_state"].asString))
        payWithCard(payment)
        // Paying moves it to PMS_PAYMENT_COMPLETE.
        assertEquals("PMS_PAYMENT_COMPLETE", ops.payment(payment.zuid)["payment_state"].asString)
        // The folio's paidTotal now counts the 24000.
        assertEquals(24000L, call { repository.fetchFolio(reservation, CachePolicy.NETWORK_ONLY) }.getOrThrow().paidTotal)

        // A deposit payment of 5000 in the same currency, paid the same way.
        val deposit = await { reservation.registerDepositPayment(5000, "EUR", paymentRegister(it)) } as Payment
        payWithCard(deposit)
        // 24000 + 5000 = 29000 paid in total.
        assertEquals(29000L, ops.folio(zuid)["paid_total"].asLong)
        // a payment is made once
        assertEquals("409", (await { reservation.makePayment(deposit.zuid, update(it)) } as ErrorType).code)
    }

    @Test
    fun cardIsRegisteredThroughTheProviderPage() {
        // A zero deposit, so the page shows only the room charges.
        ops.openFolio(zuid, "EUR", 0)
        ops.addFolioItem(zuid, 1, "Room night", 2, 12000, "ROOM")
        // Called only so the reservation is linked to this device's account before verification
        // starts.
        reservation()
        val events = mutableListOf<String>()
        // The list records the listener calls in the order they arrive.
        val view = VerificationView(RuntimeEnvironment.getApplication(), object : VerificationView.OnPaymentVerificationListener {
            override fun onRegisterPayment(paymentZuid: String) { events += "registered $paymentZuid" }
            override fun onRegisterPaymentFailed(errorType: ErrorType?) { events += "failed ${errorType?.code}" }
            override fun onLoadingFinished() { events += "loaded" }
        })
        // Makes Robolectric's WebView shadow run the client's page-load callbacks on each load;
        // without this, onLoadingFinished never fires.
        shadowOf(view).performSuccessfulPageLoadClientCallbacks()
        view.startVerification(zuid, listOf(PaymentWindow(1, 24000)), "EUR", Reservation.PaymentType.PAY)
        idleUntil { events.contains("loaded") }
        val page = shadowOf(view).lastLoadedUrl
        // The 24000 minor units show as 240.00 EUR.
        assertTrue(URL(page).readText().contains("240.00 EUR"))

        val client = shadowOf(view).webViewClient
        // true means the client handles the navigation itself instead of letting the WebView load
        // it.
        assertTrue(client.shouldOverrideUrlLoading(view, navigation(postProviderForm(page, "card_number=4242424242424242"))))
        // The payment zuid is the last path segment of the provider page URL.
        val payment = page.substringAfterLast('/')
        // Waits for the registration callback that follows the handled redirect.
        idleUntil { events.size == 2 }
        assertEquals(listOf("loaded", "registered $payment"), events)
        assertEquals("CARD_REGISTERED", ops.payment(payment)["payment_state"].asString)

        // A cancelled form leads to a failure callback with PAYMENT_VERIFICATION_ERROR instead of
        // a registration.
        assertTrue(client.shouldOverrideUrlLoading(view, navigation(postProviderForm(page, "cancel=1"))))
        assertEquals("failed PAYMENT_VERIFICATION_ERROR", events.last())
    }

    /**
     * NATIVE graphics mode makes drawing and PNG encoding produce real pixels, so the uploaded
     * bytes can be decoded below.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    fun drawnSignatureIsUploadedAsPng() {
        reservation()
        val view = FingertipSigningView(RuntimeEnvironment.getApplication())
        // Gives the view its 400 × 200 size, since it is never attached to a window.
        view.layout(0, 0, 400, 200)
        val t = SystemClock.uptimeMillis()
        // One stroke from x 40 to 360, with y rising 10 per event and timestamps 20 ms apart, so
        // the signature has content.
        listOf(MotionEvent.ACTION_DOWN to 40f, MotionEvent.ACTION_MOVE to 200f, MotionEvent.ACTION_MOVE to 360f, MotionEvent.ACTION_UP to 360f)
            .forEachIndexed { i, (action, x) -> view.onTouchEvent(MotionEvent.obtain(t, t + 20L * i, action, x, 100f + i * 10, 0)) }
        // Runs the view's draw pass once on an off-screen canvas before saving.
        view.draw(Canvas(Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888)))

        assertNull(await { view.save(zuid, object : Reservation.OnSignatureRegisterListener {
            override fun onSignatureRegistered() = it.resume(null)
            override fun onSignatureRegisterFailed(errorType: ErrorType) = it.resume(errorType)
        }) })
        val png = ops.signature(zuid)
        val bitmap = BitmapFactory.decodeByteArray(png, 0, png.size)
        // The uploaded PNG keeps the view's 400 × 200 size.
        assertEquals(listOf(400, 200), listOf(bitmap.width, bitmap.height))
    }
}
