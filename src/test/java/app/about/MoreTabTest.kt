/*
 * Robolectric tests of the More tab that drive the app's own activities against a HotelBackend
 * served on a local port. seed creates a customer with two sites and a reservation that has a
 * share code. It opens the splash with the share link, builds My Stay from the intent the splash
 * starts, and marks the reservation active in preferences. Tests reach the tab through open, read
 * the profile form through profileList and answer, and find started screens through started. stop
 * waits for the SDK key sync to end before it stops Koin and the server.
 */
package app.about

import android.content.ComponentName
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.Button
import androidx.recyclerview.widget.RecyclerView
import app.forms.fields.TextFieldHolder
import app.mapper.ReservationMapper
import app.ui.util.PreferencesStore
import app.usecase.HotelSiteSource
import chat.ChatActivity
import chat.seedChatHotel
import com.auth0.android.provider.AuthenticationActivity
import com.auth0.android.provider.RedirectActivity
import com.dortanex.mobile.apps.BuildConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.mobile.apps.splash.coordinator.SplashActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.mobile.apps.webview.WebViewActivity
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.dortanex.sdk.keystore.KeyManager
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration

/**
 * JUnit makes a new instance per test, so each test gets its own server and fields. Tests that
 * restart My Stay replace stay, so the helpers always read the current activity.
 */
@RunWith(RobolectricTestRunner::class)
class MoreTabTest {
    private val backend = HotelBackend()
    private val app = RuntimeEnvironment.getApplication()
    /**
     * Ids returned by addReservation and addSite; lateinit because seed sets them before each
     * test.
     */
    private lateinit var reservation: String
    private lateinit var site: String
    private lateinit var stay: TellaNoActivity

    @Before
    fun seed() {
        // This device's browser has no custom-tabs service.
        shadowOf(app).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        // The guest form has two fields in this order: a mandatory first_name, then email. The
        // profile list shows them at positions 0 and 1, and the profile test relies on that order
        // and on first_name being mandatory.
        backend.setSiteConfig(site, "en", "guest", """{"quariDex":{"modules":[{"category":1,"fields":[
            {"name":"first_name","type":"TEXT","textHint":"First name","mandatory":true,"editable":true,"autofill":true},
            {"name":"email","type":"TEXT","textHint":"E-mail","editable":true,"autofill":true}]}]}}""")
        // A second site of the same customer with its own terms link. The About page lists it
        // second, and the hotel-choice test clicks it there.
        val lodge = backend.addSite(customer, "Lakeside Lodge", "By the lake", "Europe/Stockholm", "59.3,18.0")
        backend.site(lodge).getAsJsonObject("site_details").addProperty("terms_and_conditions_uri", "https://lodge.example/terms")
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        // The same share code is in the deep link below, so the splash can open the reservation
        // through it.
        backend.addShareCode(reservation, "K3Y")
        // The guest holds the reservation through its share link; the landing then makes it active.
        val splash = Robolectric.buildActivity(SplashActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("dortanex://stay.example/reservation/share/$reservation/K3Y"))).setup().get()
        // peekNextStartedActivity looks at the started intent without removing it. The wait ends
        // as soon as the splash has launched its next screen.
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        // nextStartedActivity takes that intent, so My Stay starts exactly as the splash asked for
        // it.
        stay = Robolectric.buildActivity(TellaNoActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idle()
        // The landing makes the reservation active (the pages opened from now on read it).
        PreferencesStore(app).preferences.edit().putString("activeReservationKey", reservation)
            .putString("activeSiteZuid", site).putBoolean("signedIn", true).commit()
    }

    @After
    fun stop() {
        // My Stay's key sync ends before the server goes; the SDK's key manager outlives the test.
        idleUntil { !KeyManager.getInstance().isSynchronizationOngoing() }
        // Clears Koin's global container so the next test's application can start Koin again.
        stopKoin()
        backend.stop()
    }

    /** Opens the More tab, then the row's page. */
    private fun open(row: Int) {
        stay.findViewById<BottomNavigationView>(R.id.bottomNavigation).selectedItemId = R.id.nav_more
        idle()
        // Row 0 is not a view id, so it means tab only; any other row's view is clicked to open
        // its page.
        if (row != 0) stay.findViewById<View>(row).performClick()
        idle()
    }

    /**
     * Advances the main looper's clock by 100 ms and runs the tasks due by then; longer waits use
     * idleUntil instead.
     */
    private fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100))

    /**
     * Waits until the adapter holds both configured fields, so answer can reach positions 0 and 1.
     */
    private fun profileList(): RecyclerView {
        val list = stay.findViewById<RecyclerView>(R.id.profileContainer)
        idleUntil { list.adapter!!.itemCount == 2 }
        return list
    }

    private fun answer(list: RecyclerView, position: Int): android.widget.EditText {
        // Measures and lays out the list at 1080 × 4000 px so RecyclerView binds holders for the
        // positions. Without a layout, findViewHolderForAdapterPosition finds none and the cast
        // fails.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        return (list.findViewHolderForAdapterPosition(position) as TextFieldHolder).binding.inputField.editText
    }

    /** The next activity that the host starts of the given class. */
    private fun started(host: android.app.Activity, type: Class<*>): Intent {
        // Consumes intents for other classes until one matches, so a later call only sees what was
        // started after it.
        var intent = shadowOf(host).nextStartedActivity
        while (intent.component?.className != type.name) intent = shadowOf(host).nextStartedActivity
        return intent
    }

    /**
     * Checks that a hotel without chat hides the chat row. It then sets up chat for the hotel,
     * restarts My Stay, and checks that the row is shown and that clicking it starts ChatActivity.
     */
    @Test
    fun chatRowShowsOnlyForAHotelWithChatAndOpensTheChat() {
        // The stay is kept on the device as the landing keeps it.
        val koin = GlobalContext.get()
        val useCase = koin.get<ReservationUseCase>()
        // getOrThrow fails the test at once if the site or the reservation cannot be fetched.
        call { koin.get<HotelSiteSource>().getHotelSite(site) }.getOrThrow()
        // Maps the fetched reservation to a stored guest reservation in the PRE_CHECKIN state,
        // with no extra data.
        val guest = koin.get<ReservationMapper>().toGuestReservation(call { useCase.getReservationById(reservation) }.getOrThrow(), GuestReservation.ReservationState.PRE_CHECKIN, null)
        // The saves run on Dispatchers.IO, away from the main looper.
        call { withContext(Dispatchers.IO) { useCase.saveGuestReservation(guest, emptyList()); useCase.persistReservation(guest, emptyList(), false, site) } }
        stay.finish()
        // Built with no intent, so My Stay works from the stored stay and the active keys set in
        // seed.
        stay = Robolectric.buildActivity(TellaNoActivity::class.java).setup().get()
        // Waits for the first screen state so the tab shows the loaded stay before it is opened.
        idleUntil { stay.viewModel.screenState.value != null }
        open(0)
        // With no chat set up, the row is hidden.
        assertEquals(View.GONE, stay.findViewById<View>(R.id.chatLayout).visibility)
        // The hotel's chat is set up; My Stay opened again starts it.
        seedChatHotel(backend, koin.get())
        stay.finish()
        stay = Robolectric.buildActivity(TellaNoActivity::class.java).setup().get()
        // The row is only clicked once aliceApiDetails is loaded, the point at which this test
        // expects the row to show.
        idleUntil { stay.viewModel.aliceApiDetails != null }
        open(R.id.chatLayout)
        assertEquals(View.VISIBLE, stay.findViewById<View>(R.id.chatLayout).visibility)
        // Finds the ChatActivity intent among those that the click started.
        started(stay, ChatActivity::class.java)
    }

    /**
     * Checks that an emptied first name, which is mandatory, is refused and never reaches the
     * backend. A valid edit is then saved there, and a restarted My Stay shows the saved values.
     */
    @Test
    fun profileEditIsSavedAndShownAgainAfterARestart() {
        open(R.id.profileLayout)
        val list = profileList()
        // Position 0 is first_name, filled in from the reservation's guest.
        assertEquals("Ada", answer(list, 0).text.toString())
        val update = stay.findViewById<Button>(R.id.updateButton)
        update.performClick()                       // edit
        answer(list, 0).setText("")
        update.performClick()                       // save: refused, the first name is required
        idle()
        // The backend still holds the old first name, so the refused save sent nothing.
        assertEquals("Ada", backend.reservation(reservation).getAsJsonObject("guest").getAsJsonObject("properties").get("first_name").asString)
        answer(list, 0).setText("Augusta")
        answer(list, 1).setText("ada@example.org")
        update.performClick()                       // save
        // Waits on the email, the last field set, and then checks the first name that was sent
        // with it.
        idleUntil { backend.reservation(reservation).getAsJsonObject("guest").getAsJsonObject("properties").get("email")?.asString == "ada@example.org" }
        assertEquals("Augusta", backend.reservation(reservation).getAsJsonObject("guest").getAsJsonObject("properties").get("first_name").asString)

        stay.finish()
        // A new My Stay builds the list again, so the values must come from what was saved and not
        // from the old views.
        stay = Robolectric.buildActivity(TellaNoActivity::class.java).setup().get()
        open(R.id.profileLayout)
        val shown = profileList()
        assertEquals("Augusta", answer(shown, 0).text.toString())
        assertEquals("ada@example.org", answer(shown, 1).text.toString())
    }

    /**
     * Checks that choosing the second hotel on the About page shows its description and hides the
     * FAQ row. It also checks that the terms row opens WebViewActivity with that site's terms
     * link.
     */
    @Test
    fun choosingTheOtherHotelShowsItsDescriptionAndItsLinkOpensTheWebPage() {
        open(R.id.aboutHotelLayout)
        val list = stay.findViewById<RecyclerView>(R.id.hotelInfoList)
        // Two rows, one for each site of the customer.
        idleUntil { list.adapter?.itemCount == 2 }
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Position 1 is the second site added in seed.
        list.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        idle()
        assertEquals("By the lake", stay.findViewById<android.widget.TextView>(R.id.hotelDescription).text.toString())
        assertEquals(View.GONE, stay.findViewById<View>(R.id.relativeLayoutFaq).visibility)
        stay.findViewById<View>(R.id.relativeLayoutTermsOfUseHotel).performClick()
        // WebViewActivity receives the link through the KEY_URL extra.
        assertEquals("https://lodge.example/terms", started(stay, WebViewActivity::class.java).getStringExtra(WebViewActivity.KEY_URL))
    }

    /**
     * Checks that signing out ends the Auth0 session on the backend, stores signedIn as false,
     * starts the splash and finishes My Stay. The test fetches the logout page itself and hands
     * the redirect back to the app.
     */
    @Test
    fun signOutLogsOutWithAuth0AndEndsAtTheSplash() {
        // Registers the app's client and callback with the backend's Auth0 endpoint, then opens
        // one session for it.
        backend.auth0.addClient("dortanex-guest-app", "dortanex://127.0.0.1:18080/android/com.dortanex.mobile.apps/callback")
        backend.auth0.signIn("dortanex-guest-app")
        // A browser activity declared to the package manager for http and https VIEW intents, so
        // Auth0 has an app to open its logout page in.
        val browser = ComponentName("org.example.browser", "org.example.browser.Main")
        shadowOf(app.packageManager).addActivityIfNotPresent(browser)
        shadowOf(app.packageManager).addIntentFilterForActivity(browser, IntentFilter(Intent.ACTION_VIEW).apply {
            addCategory(Intent.CATEGORY_BROWSABLE); addCategory(Intent.CATEGORY_DEFAULT); addDataScheme("http"); addDataScheme("https") })
        open(0)
        val host = stay
        // single() fails the test unless exactly one MoreOptionsFragment is attached.
        val more = stay.supportFragmentManager.fragments.filterIsInstance<MoreOptionsFragment>().single()
        val signOut = host.findViewById<Button>(R.id.signOutButton)
        // Both branches start the same sign-out flow, so the checks after them hold for every
        // flavour.
        if (BuildConfig.FLAVOR == "lakesideInn") {
            assertEquals(View.VISIBLE, signOut.visibility)
            signOut.performClick()
        } else {
            // The default flavour has no sign-out button; its action is run as the lakesideInn button runs it.
            assertEquals(View.GONE, signOut.visibility)
            ProminentDisclosure(more).cta(SignOutCallback(more))
        }
        // Auth0 opens its logout page in the browser; the test is the browser (plain HTTP on loopback).
        val auth = Robolectric.buildActivity(AuthenticationActivity::class.java, started(host, AuthenticationActivity::class.java)).setup()
        var page: Intent? = null
        // page keeps the first intent found, so later polls cannot consume another one.
        idleUntil { if (page == null) page = shadowOf(auth.get()).nextStartedActivity; page != null }
        // The swapped scheme lets HttpURLConnection reach the local server, which serves plain
        // HTTP.
        val logout = URL(page!!.data.toString().replaceFirst("https:", "http:")).openConnection() as HttpURLConnection
        // Redirects are not followed, so the 302 and its Location header can be read.
        logout.instanceFollowRedirects = false
        assertEquals(302, logout.responseCode)
        // Delivering the Location target as a VIEW intent to RedirectActivity plays the browser's
        // return to the app.
        val back = Intent(Intent.ACTION_VIEW, Uri.parse(logout.getHeaderField("Location")))
        val redirect = Robolectric.buildActivity(RedirectActivity::class.java, back).create().get()
        // RedirectActivity forwards to AuthenticationActivity. Pause, newIntent and resume replay
        // that return so Auth0 can finish the logout.
        auth.pause().newIntent(shadowOf(redirect).nextStartedActivity).resume()

        // No sessions left means the logout reached the backend.
        assertEquals(0, backend.auth0.sessions("dortanex-guest-app"))
        // The default is true, so a missing key would also fail this check; signedIn must be
        // stored as false.
        assertFalse(PreferencesStore(app).preferences.getBoolean("signedIn", true))
        started(host, SplashActivity::class.java)
        // My Stay finishes once it has started the splash.
        assertEquals(true, host.isFinishing)
    }
}
