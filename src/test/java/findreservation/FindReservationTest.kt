/*
 * Tests the find-reservation form reached from the find button of My Stay's empty state, against a
 * backend seeded with two sites and one reservation. The first test picks a site and gets "not
 * found" for a wrong last name. With the right name it gets the landing with the reservation's id.
 * The second test adds a customer without sites and expects GuestInfoFragment with the progress
 * bar hidden. Steps advance by clicking the action button and idling once, and results are polled
 * with idleUntil.
 */
package findreservation

import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.Button
import app.about.NoReservationFragment
import app.checkout.folio.GuestInfoFragment
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import app.analytics.UiMessages
import app.forms.fields.DropdownFieldHolder
import app.forms.fields.TextFieldHolder
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import com.dortanex.mobile.apps.findreservation.coordinator.FindReservationActivity
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.mobile.apps.widget.SpinnerViewWithHint
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.idleUntil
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

@RunWith(RobolectricTestRunner::class)
class FindReservationTest {
    private val backend = HotelBackend()
    private lateinit var site: String
    private lateinit var reservation: String

    @Before
    fun seed() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val customer = backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        // With two sites the form first shows a site dropdown. The site added here comes first,
        // ahead of the seeded one.
        backend.addSite(customer, "Forest Lodge", "In the woods", "Europe/Stockholm", "61.0,14.5")
        site = backend.addSite(customer, "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        // After the site step the fields follow this order: the reference at position 1, the last
        // name at 2.
        backend.setSiteConfig(site, "en", "find", """{"findModules":{"modules":[{"category":1,"fields":[
            {"name":"external_reference","type":"TEXT","textHint":"Reservation number","mandatory":true,"editable":true},
            {"name":"last_name","type":"TEXT","textHint":"Last name","mandatory":true,"editable":true}]}]}}""")
        reservation = backend.addReservation(site, "ABC123", "Ada", "Lovelace", "2026-12-20T15:00:00Z", "2026-12-22T11:00:00Z")
        // A host without Chrome: My Stay's custom-tabs warm-up finds no service to bind.
        shadowOf(RuntimeEnvironment.getApplication()).declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
    }

    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    @Test
    fun findButtonOpensTheFormWhereTheSiteIsPickedAWrongNameIsNotFoundAndTheRightOneOpensTheLanding() {
        // Built with an empty intent, My Stay is awaited until its NoReservationFragment has a
        // view; that view's find button starts the form.
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java, Intent()).setup().get()
        idleUntil { myStay.pagerAdapter.fragments.values.any { it is NoReservationFragment && it.view != null } }
        myStay.pagerAdapter.fragments.values.first { it is NoReservationFragment }.requireView()
            .findViewById<Button>(R.id.findReservationButton).performClick()
        // The click only queues the intent; the next line builds it into a real activity.
        val form = shadowOf(myStay).nextStartedActivity
        val activity = Robolectric.buildActivity(FindReservationActivity::class.java, form).setup().get()
        // ViewModelProvider on the activity returns the instance the screen already holds, so its
        // LiveData shows the form's lookups.
        val viewModel = ViewModelProvider(activity).get(FindReservationViewModel::class.java)
        fun list() = activity.findViewById<RecyclerView>(R.id.recyclerView)
        fun type(position: Int, text: String) =
            (list().findViewHolderForAdapterPosition(position) as TextFieldHolder).binding.inputField.editText.setText(text)
        // One idle() per click runs what the click posted.
        fun next() { activity.binding.actionButton.performClick(); shadowOf(Looper.getMainLooper()).idle() }

        idleUntil { list()?.findViewHolderForAdapterPosition(1) is DropdownFieldHolder }
        // Position 2 picks the second-added site, which is this test's site: 0 is the hint and 1
        // is the site added first.
        val spinner = list().findViewHolderForAdapterPosition(1)!!.itemView.findViewById<SpinnerViewWithHint>(R.id.secondSpinner).binding.spinner
        // The sites are offered by name, in the customer's order, after the hint.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 2, 2)
        next()
        idleUntil { list()?.findViewHolderForAdapterPosition(2) is TextFieldHolder }
        type(1, "ABC123")
        // A last name that does not match the seeded reservation.
        type(2, "Smith")
        next()
        // The lookup's answer is polled on the view model, not on the list.
        idleUntil { viewModel.getReservationDetails().value != null }
        assertEquals(UiMessages.ERROR_RESERVATION_NOT_FOUND, viewModel.getReservationDetails().value!!.model.analyticsTag)
        // Only the last name is changed; the reference stays as typed before.
        type(2, "Lovelace")
        next()
        // peek leaves the intent queued for the next line to take.
        idleUntil { shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null }
        val landing = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        assertEquals(FendeDorActivity::class.java.name, landing.component!!.className)
        // The landing gets exactly the one matching reservation id.
        assertEquals(listOf(reservation), landing.getStringArrayExtra(FendeDorActivity.RESERVATION_IDS)!!.toList())
    }

    @Test
    fun aCustomerWithoutSitesOpensTheFindScreen() {
        // The app's brand now names a new customer that has no sites.
        backend.addCustomer("Nordic Stays", "YOUR_APP_ID")
        // Same entry as the first test, through the find button of NoReservationFragment.
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java, Intent()).setup().get()
        idleUntil { myStay.pagerAdapter.fragments.values.any { it is NoReservationFragment && it.view != null } }
        myStay.pagerAdapter.fragments.values.first { it is NoReservationFragment }.requireView()
            .findViewById<Button>(R.id.findReservationButton).performClick()
        val activity = Robolectric.buildActivity(FindReservationActivity::class.java, shadowOf(myStay).nextStartedActivity).setup().get()

        // The find screen here is GuestInfoFragment, looked up by its simple class name as the
        // tag.
        idleUntil { activity.supportFragmentManager.findFragmentByTag(GuestInfoFragment::class.java.simpleName)?.view != null }
        // The progress bar has to be GONE by the time that fragment's view exists.
        assertEquals(View.GONE, activity.binding.progressBar.visibility)
    }
}
