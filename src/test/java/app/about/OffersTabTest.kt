package app.about

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.carddetails.cordinator.CardDetailsActivity
import com.dortanex.mobile.apps.splash.coordinator.SplashActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.mobile.apps.webview.WebViewActivity
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.idleUntil
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Offers tab of My Stay, started from the launcher, with offers seeded on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class OffersTabTest {
    private val backend = HotelBackend()

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        val site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        backend.addOffer(customer, null, "GENERAL", "Late checkout", 2000, "EUR")
        backend.offer(backend.addOffer(customer, site, "GENERAL", "Spa evening", 4500, "EUR")).apply {
            addProperty("description", "Two hours in the sauna")
            addProperty("process_title", "Book the spa")
            addProperty("process_uri_override", "https://hotel.example/spa")
            add("offer_features", JsonParser.parseString("[{\"title\":\"Towels\"},{\"title\":\"Tea\"}]"))
        }
        PreferencesStore(RuntimeEnvironment.getApplication()).preferences.edit().putString("activeSiteZuid", site).commit()
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** The launcher runs, then My Stay opens on the Offers tab. */
    private fun offersTab(): Pair<TellaNoActivity, OffersFragment> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        idleUntil { myStay.binding.container.adapter != null }
        myStay.binding.bottomNavigation.selectedItemId = R.id.nav_offers
        val page = myStay.pagerAdapter.fragments[OffersFragment::class.java] as OffersFragment
        idleUntil { page.view != null }
        return myStay to page
    }

    @Test
    fun tabListsTheCustomerAndSiteOffersAndEachOpensItsDetails() {
        val (myStay, page) = offersTab()
        val cards = page.requireView().findViewById<RecyclerView>(R.id.cardsLayout)
        idleUntil { page.contentAdapter.cards.size == 2 && cards.findViewHolderForAdapterPosition(1) != null }
        for (title in listOf("Late checkout", "Spa evening")) {
            (0 until cards.childCount).map { cards.getChildAt(it) }
                .single { it.findViewById<TextView>(R.id.titleTextView).text.toString() == title }.performClick()
            val details = Robolectric.buildActivity(CardDetailsActivity::class.java, shadowOf(myStay).nextStartedActivity).setup().get()
            assertEquals(title, details.findViewById<TextView>(R.id.titleTextView).text.toString())
            val action = details.findViewById<Button>(R.id.offerAction)
            if (title == "Late checkout") {
                assertEquals(View.GONE, action.visibility)
                continue
            }
            assertEquals("Two hours in the sauna", details.findViewById<TextView>(R.id.descriptionTextView).text.toString())
            assertEquals(2, details.findViewById<RecyclerView>(R.id.offerAmenities).adapter!!.itemCount)
            assertEquals("Book the spa", action.text.toString())
            action.performClick()
            val link = shadowOf(details).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, link.component!!.className)
            assertEquals("https://hotel.example/spa", link.getStringExtra(WebViewActivity.KEY_URL))
        }
    }

    @Test
    fun hiddenBookRoomLeavesOnlyFindReservation() {
        Firebase.remoteConfig.setDefaultsAsync(mapOf("hiddenBookRoom" to true))
        val (myStay, page) = offersTab()
        val view = page.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.bookRoomButton).visibility)
        view.findViewById<View>(R.id.findReservationButton).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        assertEquals("com.dortanex.mobile.apps.findreservation.coordinator.FindReservationActivity",
            shadowOf(myStay).nextStartedActivity.component!!.className)
    }
}
