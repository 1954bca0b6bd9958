/*
 * Runs two ways into a stay against a test backend seeded in each test. One signs in on
 * BookingActivity and books two nights for a new guest; the other finds the demo reservation by
 * its reference. Both go through the landing with throughTheLanding and end in TellaNoActivity,
 * with the stay's id as activeReservationKey. Screens are polled with idleUntil. @After stops Koin
 * and the backend so the next test can start both again.
 */
package demobooking

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.os.SystemClock
import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView
import app.auth.BookingFragment
import app.forms.fields.TextFieldHolder
import app.auth.CredentialsFragment
import app.infocard.InfoCardActivity
import app.ui.util.PreferencesStore
import com.dortanex.mobile.apps.demobooking.BookingActivity
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import com.dortanex.mobile.apps.findreservation.coordinator.FindReservationActivity
import com.dortanex.mobile.apps.tellano.view.RoomKeyFragment
import com.dortanex.mobile.apps.tellano.coordinator.TellaNoActivity
import com.dortanex.standin.HotelBackend
import com.dortanex.standin.idleUntil
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.util.Calendar
import java.util.concurrent.TimeUnit

@RunWith(RobolectricTestRunner::class)
class DemoBookingTest {
    /**
     * A new backend per test. Each test starts it on the same DEFAULT_PORT, so it is stopped after
     * every test.
     */
    private val backend = HotelBackend()

    /**
     * These tests never start Koin themselves, so whatever Koin was started during the test is
     * stopped here.
     */
    @After
    fun stop() {
        stopKoin()
        backend.stop()
    }

    /** Accepts the terms on the landing of Harbour Inn's stay and gives the screen that it opens. */
    private fun throughTheLanding(intent: Intent): Intent {
        // setup() takes the landing through create, start, resume and visible, so its loading
        // begins before the first poll.
        val landing = Robolectric.buildActivity(FendeDorActivity::class.java, intent).setup().get()
        fun terms() = landing.supportFragmentManager.fragments.firstOrNull { it.tag in InfoCardActivity.resultCallbacks }?.tag
        idleUntil { landing.binding.titleText.text == "Harbour Inn" && terms() != null }
        // Confirms with the card's tag instead of clicking on the card.
        landing.onCardConfirmed(terms()!!)
        idleUntil { landing.isFinishing }
        // nextStartedActivity takes the intent off Robolectric's queue, so reading it again gives
        // the next intent or null.
        return shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
    }

    @Test
    fun wrongPasswordIsRefusedTheRightOneShowsTheFormWhereTwoNightsAreBookedOnThePortal() {
        backend.start(HotelBackend.DEFAULT_PORT)
        backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        backend.portal.addUser("desk@harbour", "s3cret")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        val activity = Robolectric.buildActivity(BookingActivity::class.java).setup().get()
        // Looked up by tag on every call, so it reads null once the dialog is gone.
        fun login() = activity.supportFragmentManager.findFragmentByTag("CredentialsFragment") as DialogFragment?
        idleUntil { login()?.view != null }

        fun signIn(password: String) {
            val view = login()!!.requireView()
            view.findViewById<android.widget.EditText>(com.dortanex.mobile.apps.R.id.username).setText("desk@harbour")
            view.findViewById<android.widget.EditText>(com.dortanex.mobile.apps.R.id.password).setText(password)
            Thread.sleep(1100) // the button drops a click within a second of the last
            view.findViewById<android.view.View>(com.dortanex.mobile.apps.R.id.confirm).performClick()
        }
        signIn("wrong")
        // No state change marks a refused login. So the looper is idled 100 times, 20 ms apart,
        // about 2 s of real time, before the test checks that the dialog is still showing.
        repeat(100) { SystemClock.sleep(20); shadowOf(Looper.getMainLooper()).idle() }
        assertNotNull(login()?.dialog?.takeIf { it.isShowing })
        // The count is 0 after the wrong password and 1 after the right one.
        assertEquals(0, backend.portal.logins())

        signIn("s3cret")
        idleUntil { login() == null }
        assertEquals(1, backend.portal.logins())
        val form = activity.supportFragmentManager.fragments.filterIsInstance<BookingFragment>().single().binding!!
        idleUntil { form.siteTitle.text == "Harbour Inn" }
        form.checkoutDate.performClick()
        val picker = ShadowDialog.getLatestDialog() as DatePickerDialog
        // Only the checkout date is picked: two days after today on the device calendar.
        val checkout = Calendar.getInstance().apply { add(Calendar.DAY_OF_MONTH, 2) }
        picker.updateDate(checkout.get(Calendar.YEAR), checkout.get(Calendar.MONTH), checkout.get(Calendar.DAY_OF_MONTH))
        // The date is confirmed with the positive button, as a user would confirm it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        form.firstName.setText("Ada")
        form.lastName.setText("Lovelace")
        form.create.performClick()
        idleUntil { activity.isFinishing }
        val started = app.nextStartedActivity
        val zuid = started.getStringArrayExtra(FendeDorActivity.RESERVATION_IDS)!!.single()
        val stay = backend.reservation(zuid)
        assertEquals("Ada Lovelace", stay.getAsJsonObject("guest").get("name").asString)
        // Adding 23 h before counting whole days lets check-in and checkout fall at different
        // hours. For example, a 15:00 check-in and an 11:00 checkout two days later are 44 h
        // apart; plus 23 h gives 67 h, which toDays truncates to 2.
        assertEquals(2, java.time.Duration.between(java.time.Instant.parse(stay.get("checkin_at").asString),
            java.time.Instant.parse(stay.get("checkout_at").asString).plusSeconds(23 * 3600)).toDays())

        assertEquals(TellaNoActivity::class.java.name, throughTheLanding(started).component!!.className)
        assertEquals(zuid, PreferencesStore(RuntimeEnvironment.getApplication()).preferences.getString("activeReservationKey", null))
    }

    @Test
    fun demoReferenceFindsTheDemoReservationWhichOpensInMyStayWithTheDemoKey() {
        backend.start(HotelBackend.DEFAULT_PORT)
        val site = backend.addSite(backend.addCustomer("Nordic Stays", "YOUR_APP_ID"), "Harbour Inn", "By the sea", "Europe/Stockholm", "59.3,18.0")
        backend.setSiteConfig(site, "en", "find", """{"findModules":{"modules":[{"category":1,"fields":[
            {"name":"external_reference","type":"TEXT","textHint":"Reservation number","mandatory":true,"editable":true}]}]}}""")
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric then refuses binds to the custom-tabs service action, so bindService returns
        // false for it.
        app.declareActionUnbindable("android.support.customtabs.action.CustomTabsService")
        val form = Robolectric.buildActivity(FindReservationActivity::class.java, Intent()).setup().get()
        fun list() = form.findViewById<RecyclerView>(com.dortanex.mobile.apps.R.id.recyclerView)
        fun next() { form.binding.actionButton.performClick(); shadowOf(Looper.getMainLooper()).idle() }
        // One site: the form asks for the reference at once.
        idleUntil { list()?.findViewHolderForAdapterPosition(1) is TextFieldHolder }
        (list().findViewHolderForAdapterPosition(1) as TextFieldHolder).binding.inputField.editText.setText("DEMO")
        next()
        // peek leaves the intent queued, so the next line can take it.
        idleUntil { app.peekNextStartedActivity() != null }
        val myStay = Robolectric.buildActivity(TellaNoActivity::class.java, throughTheLanding(app.nextStartedActivity)).setup().get()
        idleUntil { myStay.binding.container.adapter != null }
        myStay.binding.bottomNavigation.selectedItemId = com.dortanex.mobile.apps.R.id.nav_room_key
        // A lambda, so every poll reads the fragment map anew. single() throws unless exactly one
        // RoomKeyFragment is present.
        val tab = { myStay.pagerAdapter.fragments.values.filterIsInstance<RoomKeyFragment>().single() }
        // The Room key tab holds the demo stay with its demo key (the card stays dimmed: see the README).
        idleUntil { tab().viewModel.reservationState.value?.reservation?.key?.zuid == "demokeyzuid" }
        assertEquals("2983956637da6c2033430c84deda1c20", PreferencesStore(RuntimeEnvironment.getApplication()).preferences.getString("activeReservationKey", null))
    }
}
