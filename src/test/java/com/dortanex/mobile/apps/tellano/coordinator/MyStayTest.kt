package com.dortanex.mobile.apps.tellano.coordinator

import android.content.Intent
import android.view.View
import android.widget.TextView
import android.widget.Button
import com.dortanex.mobile.apps.checkout.coordinator.CheckOutActivity
import com.dortanex.mobile.apps.quaridex.coordinator.QuariDexActivity
import app.terms.InfoCardDialogFragment
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import java.time.Instant
import java.time.LocalDateTime
import java.time.ZoneId
import java.time.temporal.ChronoUnit
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.FutureTask
import java.util.concurrent.TimeUnit
import kotlin.concurrent.thread
import app.network.NetworkChangeReceiver
import app.ui.util.DateUtils
import app.mapper.ReservationMapper
import app.usecase.HotelSiteSource
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import com.dortanex.mobile.apps.repository.database.entity.GuestReservation
import com.dortanex.standin.call
import com.dortanex.zdk.DortanexManager
import org.koin.core.context.GlobalContext
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import app.about.AboutAppFragment
import app.about.AboutHotelFragment
import app.about.FaqFragment
import app.about.HotelInfoListFragment
import app.about.MoreOptionsFragment
import app.about.NoReservationFragment
import app.about.OffersFragment
import app.about.ProfileFragment
import app.about.TellaNoFragment
import app.tellano.ui.ContentCardAdapter
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.splash.coordinator.SplashActivity
import com.dortanex.mobile.apps.tellano.view.RoomKeyFragment
import com.dortanex.sdk.keystore.KeyManager
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.idleUntil
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The launcher and the My Stay screen, started as the app starts them, against the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class MyStayTest {
    private val backend = HotelBackend()
    private lateinit var site: String
    private lateinit var zuid: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        backend.addOffer(customer, site, "GENERAL", "Spa evening", 4500, "EUR")
        zuid = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        // A host without Chrome: My Stay's custom-tabs warm-up finds no service to bind.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
    }

    @After
    fun stop() {
        // My Stay fetches the stay's keys; the key store is one per process, so its sync ends here.
        idleUntil { !KeyManager.getInstance().isSynchronizationOngoing() }
        stopKoin()
        backend.stop()
    }

    private fun TellaNoActivity.page(): Fragment? =
        pagerAdapter.fragments.values.elementAt(binding.container.currentItem)

    @Test
    fun freshInstallStartsOnTheNoReservationTab() {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val started = shadowOf(splash).nextStartedActivity
        assertEquals(TellaNoActivity::class.java.name, started.component!!.className)

        val controller = Robolectric.buildActivity(TellaNoActivity::class.java, started).setup()
        val myStay = controller.get()
        idleUntil { myStay.binding.container.adapter != null }
        myStay.binding.bottomNavigation.selectedItemId = R.id.nav_my_stay
        idleUntil { myStay.page() is NoReservationFragment }
        // Closed, My Stay leaves no connectivity receiver behind.
        controller.pause().stop().destroy()
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).registeredReceivers.none { it.broadcastReceiver is NetworkChangeReceiver })
    }

    /** Finds the stand-in's reservation and keeps it as the active one, through the app's own repository. */
    private fun holdReservation() {
        val koin = GlobalContext.get()
        val useCase = koin.get<ReservationUseCase>()
        val zuid = call { useCase.findReservations(DortanexManager.FindParameters().setConfirmatonReference("ABC123").setLastName("Lovelace")) }.getOrThrow().single().zuid
        call { koin.get<HotelSiteSource>().getHotelSite(site) }.getOrThrow()
        val found = call { useCase.getReservationById(zuid) }.getOrThrow()
        val guest = koin.get<ReservationMapper>().toGuestReservation(found, GuestReservation.ReservationState.PRE_CHECKIN, null)
        call {
            withContext(Dispatchers.IO) {
                useCase.saveGuestReservation(guest, emptyList())
                useCase.persistReservation(guest, emptyList(), false, site)
            }
        }
    }

    @Test
    fun myStayShowsTheHeldStayAndEveryPageOpens() {
        backend.site(site).getAsJsonObject("site_details").getAsJsonObject("contact_info").addProperty("phone1", "+37166000111")
        holdReservation()
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java, Intent()).setup().get()
        idleUntil { myStay.binding.container.adapter != null }
        idleUntil { myStay.page() is TellaNoFragment && myStay.findViewById<TextView>(R.id.siteNameTextView)?.text?.isNotEmpty() == true }
        assertEquals("Harbour Inn", myStay.findViewById<TextView>(R.id.siteNameTextView).text.toString())
        assertTrue(myStay.findViewById<TextView>(R.id.stayDatesTextView).text.contains("•••"))
        // The stay's offer, served by the stand-in, shows among the cards.
        val cards = myStay.findViewById<RecyclerView>(R.id.cardRecyclerView)
        idleUntil {
            val at = (cards.adapter as ContentCardAdapter).cards.indexOfFirst { it.offer?.title == "Spa evening" }
            if (at >= 0) cards.scrollToPosition(at)
            at >= 0 && cards.findViewHolderForAdapterPosition(at)?.itemView?.findViewById<TextView>(R.id.titleTextView)?.text?.toString() == "Spa evening"
        }
        // The found (AUTHORIZED) stay takes the pre-check-in branch; with keyApp on it counts as checked in.
        idleUntil { (cards.adapter as ContentCardAdapter).cards.any { it.action == ContentCardDataModel.Action.KEY_TUTORIAL } }
        // The toolbar's phone icon opens the dialer on the hotel's number.
        idleUntil { myStay.binding.phoneIcon.visibility == View.VISIBLE }
        myStay.binding.phoneIcon.performClick()
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity()?.action == Intent.ACTION_DIAL }
        assertEquals("tel:+37166000111", shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity.data.toString())

        val tabs = mapOf(R.id.nav_offers to OffersFragment::class.java, R.id.nav_room_key to RoomKeyFragment::class.java,
            R.id.nav_more to MoreOptionsFragment::class.java, R.id.nav_my_stay to TellaNoFragment::class.java)
        for ((tab, page) in tabs) {
            myStay.binding.bottomNavigation.selectedItemId = tab
            idleUntil { page.isInstance(myStay.page()) }
        }
        val rows = mapOf(R.id.aboutLayout to AboutAppFragment::class.java, R.id.aboutHotelLayout to AboutHotelFragment::class.java,
            R.id.profileLayout to ProfileFragment::class.java)
        for ((row, page) in rows) {
            myStay.binding.bottomNavigation.selectedItemId = R.id.nav_more
            idleUntil { myStay.findViewById<View>(row) != null }
            myStay.onMenuItemSelected(myStay.findViewById(row))
            idleUntil { page.isInstance(myStay.page()) }
        }
        // The hotel list and the FAQ have no row of their own while the guest has one site.
        for (page in listOf(HotelInfoListFragment::class.java, FaqFragment::class.java)) {
            myStay.binding.container.setCurrentItem(myStay.pagerAdapter.positionOf(page), false)
            idleUntil { page.isInstance(myStay.page()) }
        }
    }

    /** A one-night stay over the spring clock change, on a device in the hotel's zone. */
    @Test
    fun aStayAcrossTheClockChangeLastsOneDay() {
        val zone = ZoneId.of("Europe/Stockholm")
        val deviceZone = TimeZone.getDefault()
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        try {
            val at = { time: String -> Date.from(LocalDateTime.parse(time).atZone(zone).toInstant()) }
            // Counted on its own thread: a count that never ends fails the case instead of hanging the run.
            val days = FutureTask { DateUtils.daysBetween(at("2027-03-27T23:30"), at("2027-03-28T11:00")) }
            thread(isDaemon = true) { days.run() }
            assertEquals(1, days.get(20, TimeUnit.SECONDS))
        } finally {
            TimeZone.setDefault(deviceZone)
        }
    }

    /** Opens My Stay on the held stay and taps its card of [action] through the fragment's card listener. */
    private fun tapStayCard(action: ContentCardDataModel.Action): TellaNoActivity {
        holdReservation()
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java, Intent()).setup().get()
        idleUntil { myStay.page() is TellaNoFragment && myStay.findViewById<RecyclerView>(R.id.cardRecyclerView) != null }
        val cards = myStay.findViewById<RecyclerView>(R.id.cardRecyclerView)
        var at = -1
        idleUntil {
            at = (cards.adapter as ContentCardAdapter).cards.indexOfFirst { it.action == action }
            if (at >= 0) cards.scrollToPosition(at)
            at >= 0 && cards.findViewHolderForAdapterPosition(at) != null
        }
        cards.findViewHolderForAdapterPosition(at)!!.itemView.performClick()
        return myStay
    }

    /** The hotel has checked the stay in and its check-out is due: taps the check-out card, then its dialog's Check out. */
    private fun confirmCheckOutCard(): TellaNoActivity {
        val now = Instant.now().truncatedTo(ChronoUnit.SECONDS)
        backend.reservation(zuid).apply {
            addProperty("state", "CHECKED_IN")
            addProperty("checkin_at", now.minus(1, ChronoUnit.DAYS).toString())
            addProperty("checkout_at", now.plus(2, ChronoUnit.HOURS).toString())
        }
        val myStay = tapStayCard(ContentCardDataModel.Action.CHECK_OUT)
        val checkOut = Firebase.remoteConfig.getString("checkout_action")
        val button = {
            val dialog = myStay.supportFragmentManager.fragments.filterIsInstance<InfoCardDialogFragment>().lastOrNull()
            val found = ArrayList<View>()
            dialog?.childFragmentManager?.fragments?.singleOrNull()?.view?.findViewsWithText(found, checkOut, View.FIND_VIEWS_WITH_TEXT)
            found.filterIsInstance<Button>().singleOrNull { it.text.toString() == checkOut }
        }
        idleUntil { button() != null }
        button()!!.performClick()
        return myStay
    }

    @Test
    fun theCheckOutCardChecksTheStayOut() {
        // A hotel that takes neither payment nor the folio at check-out.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("payment" to false, "folioOnCheckout" to false))
        confirmCheckOutCard()
        idleUntil { backend.reservation(zuid)["state"].asString == "CHECKED_OUT" }
    }

    @Test
    fun theCheckOutCardOpensTheFolioWhileTheHotelTakesPayment() {
        // The app's own flags: payment and folioOnCheckout on.
        val myStay = confirmCheckOutCard()
        idleUntil { shadowOf(myStay).peekNextStartedActivity() != null }
        assertEquals(CheckOutActivity::class.java.name, shadowOf(myStay).nextStartedActivity.component!!.className)
    }

    @Test
    fun aStayNotYetRegisteredOpensTheRegistrationFromItsCard() {
        // A hotel that checks its guests in by the form: with keyApp on, a found stay counts as checked in.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("keyApp" to false))
        val myStay = tapStayCard(ContentCardDataModel.Action.FINISH_REGISTRATION)
        idleUntil { shadowOf(myStay).peekNextStartedActivity() != null }
        assertEquals(QuariDexActivity::class.java.name, shadowOf(myStay).nextStartedActivity.component!!.className)
    }
}
