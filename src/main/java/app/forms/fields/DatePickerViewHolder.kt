/*
 * Binds a text field that opens a date picker dialog when selected and hands the picked date to
 * DatePickerListener, with buttons to cancel or clear. The constructor colors the hints once from
 * remote config. Bind then sets the hint, enabled state and current answer, and wires the change
 * and selection listeners. The clear button writes null into the shared data model and empties the
 * field at the same time.
 */
package app.forms.fields

import android.app.DatePickerDialog
import android.content.Context
import android.content.DialogInterface
import android.content.res.ColorStateList
import android.graphics.Color
import app.binding.TextInputItemBinding
import booking.models.InfoQuestionDataModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.repository.mock.model.InputTypeKeyboard
import java.util.Calendar
import app.callbacks.fetchRemoteString

class DatePickerViewHolder(
    context: Context,
    internal val binding: TextInputItemBinding
) : BaseViewHolder(binding.root) {

    private val context: Context

    companion object {
        const val viewType = 0
    }

    /**
     * Both the hint color and the default hint color get the same primaryText value;
     * Color.parseColor throws IllegalArgumentException if that string is not a valid color.
     */
    init {
        this.context = context
        binding.let {
            it.inputField.setHintTextColor(
                ColorStateList.valueOf(
                    Color.parseColor(
                        Firebase.remoteConfig.getString("primaryText")
                    )
                )
            )
            val input = it.inputField
            input.setDefaultHintTextColor(
                ColorStateList.valueOf(
                    Color.parseColor(
                        Firebase.remoteConfig.getString("primaryText")
                    )
                )
            )
        }
    }

    override fun bind(
        dataModel: InfoQuestionDataModel,
        onValueChanged: ((InfoQuestionDataModel) -> Unit)?,
        onAction: (() -> Unit)?
    ) {
        val input = binding.inputField
        input.setHint(dataModel.textHint)
        input.setEnabled(dataModel.editable)
        // Requests no keyboard type, so the date is entered through the dialog.
        input.setInputType(InputTypeKeyboard.NONE)

        val textWatcher = input.textWatcher
        // The stored watcher is detached before setText so that loading the saved answer is not
        // routed through it as an edit.
        input.editText.removeTextChangedListener(textWatcher)
        input.setText(dataModel.answer)

        if (dataModel.editable) {
            input.setOnTextChangeListener {
                onValueChanged?.invoke(dataModel)
                binding.inputField.clearFocus()
            }
        }

        input.setOnSelectedListener {
            // The dialog opens on today's date from Calendar, not on the saved answer;
            // Calendar.MONTH is zero-based, which is what DatePickerDialog expects.
            val calendar = Calendar.getInstance()
            val datePickerDialog = DatePickerDialog(
                context,
                DatePickerListener(dataModel, this@DatePickerViewHolder),
                calendar.get(Calendar.YEAR),
                calendar.get(Calendar.MONTH),
                calendar.get(Calendar.DAY_OF_MONTH)
            ).apply {
                val cancelHint = Firebase.fetchRemoteString("cancel_action")
                setButton(
                    DialogInterface.BUTTON_NEGATIVE,
                    cancelHint,
                    CancelClickListener(this@DatePickerViewHolder)
                )
                setButton(
                    DialogInterface.BUTTON_NEUTRAL,
                    "Clear",
                    DialogInterface.OnClickListener { _, _ ->
                        dataModel.answer = null
                        binding.inputField.setText(null)
                    }
                )
            }
            datePickerDialog.show()
        }
    }

}
