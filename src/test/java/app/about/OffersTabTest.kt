/*
 * Robolectric tests that drive the Offers tab from app start, against a local HotelBackend seeded
 * in @Before. The seed has one customer, site and reservation, plus offers of different scopes: a
 * ROOM offer set as the stay's main offer, a SPECIAL offer linked to it, a site-less GENERAL
 * offer, and a site GENERAL offer carrying a description, action title, link and two features.
 * offersTab goes from SplashActivity into TellaNoActivity, selects the Offers item and waits for
 * OffersFragment's view. The tests then check which cards show with and without a stored active
 * stay, what each card's details screen shows, and how the list rebinds when the view model's
 * LiveData is replaced.
 */
package app.about

import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.dortanex.callbacks.ZDKRepository
import app.datamodel.ContentCardListDataModel
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.carddetails.cordinator.CardDetailsActivity
import com.dortanex.mobile.apps.splash.coordinator.SplashActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.mobile.apps.webview.WebViewActivity
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.call
import com.dortanex.standin.idleUntil
import com.dortanex.zdk.DortanexManager
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.google.gson.JsonParser
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Offers tab of My Stay, started from the launcher, with offers seeded on the stand-in backend. */
@RunWith(RobolectricTestRunner::class)
class OffersTabTest {
    private val backend = HotelBackend()
    private lateinit var site: String
    private lateinit var stay: String

    @Before
    fun seed() {
        // The port is fixed, and @After stops the backend so the next test can bind the same port
        // again.
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        stay = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-12T15:00:00Z", "2026-12-14T10:00:00Z")
        val room = backend.addOffer(customer, site, "ROOM", "Double room", 12000, "EUR")
        backend.setMainOffer(stay, room)
        backend.linkOffer(room, backend.addOffer(customer, site, "SPECIAL", "Sea view upgrade", 3000, "EUR"))
        backend.addOffer(customer, null, "GENERAL", "Late checkout", 2000, "EUR")
        // backend.offer returns the stored JSON object, so the properties added here are what the
        // app reads. Only this offer gets an action title, a link and features, which is why the
        // detail checks later split on its title.
        backend.offer(backend.addOffer(customer, site, "GENERAL", "Spa evening", 4500, "EUR")).apply {
            addProperty("description", "Two hours in the sauna")
            addProperty("process_title", "Book the spa")
            addProperty("process_uri_override", "https://hotel.example/spa")
            add("offer_features", JsonParser.parseString("[{\"title\":\"Towels\"},{\"title\":\"Tea\"}]"))
        }
        // Binding the Custom Tabs action is made to fail, and the link check later expects
        // WebViewActivity to open.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
    }

    @After
    fun stop() {
        // The app starts Koin in the process-wide GlobalContext, and Koin refuses a second start,
        // so each test stops it before the next application starts it again.
        stopKoin()
        backend.stop()
    }

    /** The launcher runs, then My Stay opens on the Offers tab. */
    private fun offersTab(): Pair<TellaNoActivity, OffersFragment> {
        val splash = Robolectric.buildActivity(SplashActivity::class.java).setup().get()
        // peek leaves the intent in the queue, so that nextStartedActivity on the next line can
        // still take it to build My Stay.
        idleUntil { shadowOf(splash).peekNextStartedActivity() != null }
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java, shadowOf(splash).nextStartedActivity).setup().get()
        // The pager gets its adapter asynchronously, and the tab is selected only after that, so
        // the selection reaches a built pager.
        idleUntil { myStay.binding.container.adapter != null }
        myStay.binding.bottomNavigation.selectedItemId = R.id.nav_offers
        val page = myStay.pagerAdapter.fragments[OffersFragment::class.java] as OffersFragment
        idleUntil { page.view != null }
        return myStay to page
    }

    @Test
    fun tabListsTheCustomerSiteAndStayOffersAndEachOpensItsDetails() {
        // commit writes the keys synchronously, so they are stored before My Stay reads them. The
        // fresh-install and rebind tests set neither key.
        PreferencesStore(RuntimeEnvironment.getApplication()).preferences.edit()
            .putString("activeReservationKey", stay).putString("activeSiteZuid", site).commit()
        // The lookup uses the seeded reservation's confirmation reference and last name, and it
        // runs before the tab opens. getOrThrow fails the test at once if the lookup fails.
        call { GlobalContext.get().get<ZDKRepository>().findReservations(DortanexManager.FindParameters().setConfirmatonReference("ABC123").setLastName("Lovelace")) }.getOrThrow()
        val (myStay, page) = offersTab()
        val cards = page.requireView().findViewById<RecyclerView>(R.id.cardsLayout)
        // Three cards are expected, and the stay's main ROOM offer is not among them. Without a
        // stored stay, the next test gets only the two GENERAL offers.
        idleUntil { page.contentAdapter.cards.size == 3 }
        // withIndex pairs each expected title with its adapter position: 0 Late checkout, 1 Spa
        // evening, 2 Sea view upgrade.
        for ((position, title) in listOf("Late checkout", "Spa evening", "Sea view upgrade").withIndex()) {
            // A row is bound only once it is scrolled into the laid-out area, so the test waits
            // for its holder before reading it.
            cards.scrollToPosition(position)
            idleUntil { cards.findViewHolderForAdapterPosition(position) != null }
            cards.findViewHolderForAdapterPosition(position)!!.itemView.apply {
                assertEquals(title, findViewById<TextView>(R.id.titleTextView).text.toString())
            }.performClick()
            // Each click starts one CardDetailsActivity. nextStartedActivity takes that intent off
            // the queue, so every pass reads its own click's intent.
            val details = Robolectric.buildActivity(CardDetailsActivity::class.java, shadowOf(myStay).nextStartedActivity).setup().get()
            assertEquals(title, details.findViewById<TextView>(R.id.titleTextView).text.toString())
            val action = details.findViewById<Button>(R.id.offerAction)
            // Only the spa offer has an action title, so the other two must hide the button and
            // skip the link checks.
            if (title != "Spa evening") {
                assertEquals(View.GONE, action.visibility)
                continue
            }
            assertEquals("Two hours in the sauna", details.findViewById<TextView>(R.id.descriptionTextView).text.toString())
            // The count equals the two entries of the seeded offer_features array.
            assertEquals(2, details.findViewById<RecyclerView>(R.id.offerAmenities).adapter!!.itemCount)
            assertEquals("Book the spa", action.text.toString())
            action.performClick()
            // This intent comes from the details screen, not from My Stay, so it is read from
            // details' shadow.
            val link = shadowOf(details).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, link.component!!.className)
            assertEquals("https://hotel.example/spa", link.getStringExtra(WebViewActivity.KEY_URL))
        }
    }

    /** A fresh install, with no site chosen and no stay: the customer's offers, and hiddenBookRoom's buttons. */
    @Test
    fun freshInstallListsTheCustomerOffersAndHiddenBookRoomLeavesOnlyFindReservation() {
        // This is set before the tab opens, so the bottom-area buttons are laid out with the flag
        // already true.
        Firebase.remoteConfig.setDefaultsAsync(mapOf("hiddenBookRoom" to true))
        val (myStay, page) = offersTab()
        idleUntil { page.contentAdapter.cards.size == 2 }
        // Both GENERAL offers show, including the site one, but the SPECIAL offer, which is linked
        // only to the stay's main offer, does not.
        assertEquals(listOf("Late checkout", "Spa evening"), page.contentAdapter.cards.map { it.offer!!.title })
        val view = page.requireView()
        assertEquals(View.GONE, view.findViewById<View>(R.id.bookRoomButton).visibility)
        view.findViewById<View>(R.id.findReservationButton).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        assertEquals("com.dortanex.mobile.apps.findreservation.coordinator.FindReservationActivity",
            shadowOf(myStay).nextStartedActivity.component!!.className)
    }

    /** A new one-card list in place of another shows its own card at the first position. */
    @Test
    fun aNewListShowsItsOwnFirstCard() {
        val (_, page) = offersTab()
        idleUntil { page.contentAdapter.cards.size == 2 }
        // Destructuring relies on the list order Late checkout, then Spa evening, as in the
        // fresh-install test.
        val (late, spa) = page.contentAdapter.cards
        val cards = page.requireView().findViewById<RecyclerView>(R.id.cardsLayout)
        // The spa card is posted first, so row 0 must change from Late checkout to Spa evening.
        // The late card then replaces it, so each pass checks a real change of the first row.
        for (card in listOf(spa, late)) {
            (page.viewModel.cardList as MutableLiveData).value = ContentCardListDataModel(listOf(card))
            // The safe calls cover frames in which row 0 has no holder or view while the adapter
            // rebinds.
            idleUntil { cards.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<TextView>(R.id.titleTextView)?.text?.toString() == card.offer!!.title }
        }
    }
}
