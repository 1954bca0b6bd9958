/*
 * Builds a guest-info form from four questions inside a small host activity and checks how answers
 * change the host's titles and a linked ID question. FormHostActivity implements FragmentHost and
 * GuestInfoViewModel, so GuestInfoFragment reads its questions from the model field and reports
 * titles back through setTitles. The model must be set before the fragment is added. The
 * RecyclerView must then be measured and laid out so view holders exist. The main looper is idled
 * after each dialog or spinner action so posted work runs.
 */
package app.checkout.folio

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.os.Looper
import android.view.View
import androidx.appcompat.app.AppCompatActivity
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.recyclerview.widget.RecyclerView
import app.base.FragmentHost
import app.forms.fields.DatePickerViewHolder
import app.forms.fields.DropdownFieldHolder
import app.forms.fields.TextFieldHolder
import app.viewmodel.GuestInfoViewModel
import booking.models.InfoQuestionDataModel
import booking.models.RegistrationModel
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.widget.SpinnerViewWithHint
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.stopKoin
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import reservation.GuestInfoDataModel

/** A screen that hosts the guest-info form, as the find-reservation and registration screens do. */
class FormHostActivity : AppCompatActivity(), FragmentHost, GuestInfoViewModel {
    /**
     * Read by getPageSummary, so it must be assigned before the fragment is added, or reading it
     * throws UninitializedPropertyAccessException.
     */
    lateinit var model: RegistrationModel
    /**
     * Holds only the last list given to setTitles; the test expects it to list the hints of
     * mandatory questions still unanswered.
     */
    var shownTitles = listOf<String>()
    override fun getRouter() = this
    override fun setTitles(titles: List<String>) { shownTitles = titles }
    override fun selectTab(index: Int) = Unit
    override fun trackPage(screenName: String) = Unit
    /**
     * Returns a new LiveData on every call and never sets a value on it, so no finish event
     * reaches the fragment.
     */
    override fun getFinishEvent(): LiveData<Void> = MutableLiveData()
    override fun getPageSummary() = model
}

@RunWith(RobolectricTestRunner::class)
class GuestInfoFormTest {

    @After
    fun stop() = stopKoin()

    @Test
    fun guestFillsTextDateAndAPickerThatWaivesAnotherQuestion() {
        val name = InfoQuestionDataModel(name = "first_name", type = "TEXT", textHint = "First name", editable = true, mandatory = true)
        val date = InfoQuestionDataModel(name = "checkin_at", type = "DATE", textHint = "Arrival", editable = true)
        val idType = InfoQuestionDataModel(name = "id_type", type = "PICKER", textHint = "ID type", editable = true,
            pickerOptions = linkedMapOf("Passport" to "passport", "None" to "none"), useDataList = "id")
        val idNumber = InfoQuestionDataModel(name = "id_number", type = "TEXT", textHint = "ID number", editable = true,
            mandatory = true, useDataList = "id", notRequiredFor = mapOf("none" to "none"))
        // setup() takes the activity to resumed, so the fragment added below is committed into a
        // live host.
        val host = Robolectric.buildActivity(FormHostActivity::class.java).setup().get()
        host.model = RegistrationModel(GuestInfoDataModel(0, 0, listOf(name, date, idType, idNumber)), null)
        host.supportFragmentManager.beginTransaction().add(android.R.id.content, GuestInfoFragment()).commitNow()
        val list = host.findViewById<RecyclerView>(R.id.recyclerView)
        // RecyclerView creates and binds view holders only during layout, so without measure and
        // layout findViewHolderForAdapterPosition returns null; the 4000-pixel height leaves room
        // for all four rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        list.layout(0, 0, 1080, 4000)
        // Only the two questions with mandatory = true appear: first name and ID number.
        assertEquals(listOf("First name", "ID number"), host.shownTitles)

        (list.findViewHolderForAdapterPosition(0) as TextFieldHolder).binding.inputField.editText.setText("Ada")
        assertEquals("Ada", name.answer)
        assertEquals(listOf("ID number"), host.shownTitles)

        (list.findViewHolderForAdapterPosition(1) as DatePickerViewHolder).binding.inputField.editText.requestFocus()
        val dialog = ShadowDialog.getLatestDialog() as DatePickerDialog
        // DatePicker months count from zero, so month index 11 is written as month 12 in the
        // answer.
        dialog.updateDate(2026, 11, 20)
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Runs the callbacks the dialog posted to the main looper before the answer is checked.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("2026-12-20", date.answer)

        val picker = list.findViewHolderForAdapterPosition(2) as DropdownFieldHolder
        val spinner = picker.itemView.findViewById<SpinnerViewWithHint>(R.id.secondSpinner).binding.spinner
        // Calling the listener directly stands in for a user choice. Position 2 is expected to
        // land on the second option, whose value is none, one place past a leading entry.
        spinner.onItemSelectedListener!!.onItemSelected(spinner, null, 2, 2)
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("none", idType.answer)
        // idNumber shares its useDataList value with idType and lists none in notRequiredFor.
        // Picking none is therefore expected to hide it, drop its mandatory flag and clear its
        // answer, which empties the titles.
        assertFalse(idNumber.visible || idNumber.mandatory)
        assertNull(idNumber.answer)
        assertEquals(listOf<String>(), host.shownTitles)
    }
}
