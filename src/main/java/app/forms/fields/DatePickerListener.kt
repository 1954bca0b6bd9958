/*
 * Listener for the date dialog that stores the picked date both in the question's answer and in
 * the visible field, so the two stay equal.
 */
package app.forms.fields

import android.app.DatePickerDialog
import android.widget.DatePicker
import booking.models.InfoQuestionDataModel
import java.util.Locale

/** Writes the picked date into the field as yyyy-MM-dd, the form that the answers are read in. */
class DatePickerListener(
    private val dataModel: InfoQuestionDataModel,
    private val holder: DatePickerViewHolder
) : DatePickerDialog.OnDateSetListener {

    override fun onDateSet(view: DatePicker?, year: Int, month: Int, dayOfMonth: Int) {
        // DatePicker months are zero-based, hence month + 1; Locale.US keeps ASCII digits, and
        // padding turns month 0 and day 7 into "01" and "07".
        val date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, dayOfMonth)
        dataModel.answer = date
        holder.binding.inputField.setText(date)
    }
}
