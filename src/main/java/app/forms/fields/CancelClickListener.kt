/*
 * Dialog button listener that ignores which button was pressed; it only dismisses and drops focus,
 * writing nothing to the model.
 */
package app.forms.fields

import android.content.DialogInterface

/** Closes the date dialog and leaves the field unfocused, its answer unchanged. */
class CancelClickListener(private val holder: DatePickerViewHolder) : DialogInterface.OnClickListener {

    override fun onClick(dialog: DialogInterface, which: Int) {
        dialog.dismiss()
        holder.binding.inputField.clearFocus()
    }
}
