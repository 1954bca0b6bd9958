/*
 * Binds a form row with a single picker to one InfoQuestionDataModel. The picker lists the model's
 * option keys behind a remote placeholder and preselects the entry whose value matches the saved
 * answer. For editable models, each picked key is mapped back to its value and stored as the
 * answer.
 */
package app.forms.fields

import app.binding.SpinnerPairBinding
import app.callbacks.fetchRemoteString
import booking.models.InfoQuestionDataModel
import com.google.firebase.ktx.Firebase

class DropdownFieldHolder(
    private val binding: SpinnerPairBinding
) : BaseViewHolder(binding.root) {

    private val placeholderLabel =
        Firebase.fetchRemoteString("choose_option")

    override fun bind(
        dataModel: InfoQuestionDataModel,
        change: ((InfoQuestionDataModel) -> Unit)?,
        click: (() -> Unit)?
    ) {
        val options =
            dataModel.pickerOptions
                ?.keys
                ?.toMutableList()
                ?: mutableListOf()

        options.add(
            0,
            placeholderLabel
        )

        // Cleared first so that filling and selecting items on a reused holder cannot reach the
        // earlier model's listener.
        binding.secondSpinner.setOnItemSelectListener {}

        // The second argument is true only for models named "country" or "nationality".
        binding.secondSpinner.setItems(
            options,
            dataModel.name == "country" ||
                dataModel.name == "nationality"
        )

        binding.secondSpinner.binding.spinner.isEnabled =
            dataModel.editable

        setItemVisible(
            dataModel.visible
        )

        (dataModel.answer)?.let { answer ->
            val index =
                dataModel.pickerOptions
                    ?.values
                    ?.indexOf(
                        answer
                    ) ?: 0

            // Position 0 holds the placeholder entry.
            binding.secondSpinner
                .setSelectedPosition(
                    index + 1
                )
        }

        binding.secondSpinner.setHint(
            dataModel.textHint ?: ""
        )

        if (dataModel.editable) {
            binding.secondSpinner
                .setOnItemSelectListener { selected ->
                    if (selected is String) {
                        // Example: options {Yes=Y, No=N} show as [placeholder, Yes, No], and
                        // picking No stores N. The placeholder is not a key, so picking it stores
                        // null. Keys and values follow the same map order, which keeps the +1
                        // preselection above aligned.
                        dataModel.answer =
                            dataModel.pickerOptions
                                ?.get(selected)

                        change?.invoke(
                            dataModel
                        )
                    }
                }
        }
    }
}
