/*
 * Binds a form row that pairs a country picker with a text field to one InfoQuestionDataModel.
 * bind first detaches both listeners, then fills the picker with a label entry at position 0
 * followed by the model's options. It copies text, hint, enabled state and the saved country code
 * into the views. Only editable models get listeners that write the picked code or typed text back
 * and report it through change.
 */
package app.forms.fields

import android.content.res.ColorStateList
import android.graphics.Color
import app.binding.CountryInputBinding
import booking.models.InfoQuestionDataModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.ui.FormOption

class CountryFieldHolder(
    private val binding: CountryInputBinding
) : BaseViewHolder(binding.root) {

    /**
     * Shown as the first picker entry; its empty value marks that no country is chosen.
     */
    private val countryOptionLabel: String =
        "Country"

    init {
        // Color.parseColor throws if the remote "primaryText" value is not a color it can parse.
        val primarySelectedColor =
            Color.parseColor(
                Firebase.remoteConfig.getString("primaryText")
            )

        binding.inputField.apply {
            setHintTextColor(
                ColorStateList.valueOf(primarySelectedColor)
            )
            setDefaultHintTextColor(
                ColorStateList.valueOf(primarySelectedColor)
            )
        }
    }

    override fun bind(
        dataModel: InfoQuestionDataModel,
        change: ((InfoQuestionDataModel) -> Unit)?,
        click: (() -> Unit)?
    ) {
        val options =
            dataModel.pickerOptions
                ?.map { (k, v) -> FormOption(k, v) }
                ?.toMutableList()

        options?.add(
            0,
            FormOption(countryOptionLabel, "")
        )

        // No-op listeners replace the earlier ones, so setting items, text and selection on a
        // reused holder cannot write into the model bound before.
        binding.countrySpinner.setOnItemSelectListener {}

        binding.inputField.setOnTextChangeListener {}

        binding.countrySpinner.setItems(
            options.orEmpty(),
            false
        )

        binding.countrySpinner.binding.spinner.isEnabled =
            dataModel.editable

        binding.inputField.isEnabled =
            dataModel.editable

        binding.inputField.setHint(
            dataModel.textHint
        )

        // The error appears only when the answer's format is invalid and isRequirementMet is true.
        if (!dataModel.isAnswerFormatValid() &&
            dataModel.isRequirementMet
        ) {
            binding.inputField.showError()
        }

        binding.inputField.setText(
            dataModel.answer)

        (dataModel.countryCodeAnswer)?.let { countryCode ->
            val index =
                dataModel.pickerOptions
                    ?.values
                    ?.indexOf(
                        countryCode
                    ) ?: 0

            // Position 0 holds the leading label entry.
            binding.countrySpinner
                .setSelectedPosition(
                    index + 1
                )
        }

        // A saved code that is missing from the options gives indexOf -1, so the block above
        // selects position 0, the label. Listeners are attached only for editable models, so
        // read-only rows keep the no-op ones.
        if (dataModel.editable) {
            binding.countrySpinner
                .setOnItemSelectListener { selected ->
                    if (selected is String) {
                        // A blank value is the label entry, so the hint is cleared and the saved
                        // code removed.
                        if (selected.isBlank()) {
                            binding.countrySpinner
                                .setHint("")

                            dataModel.countryCodeAnswer =
                                null
                        } else {
                            val countryHint =
                                Firebase.remoteConfig.getString(
                                    "country_text_hint"
                                )

                            // The remote hint may hold a backslash followed by n; replace turns
                            // each such pair into a real line break.
                            binding.countrySpinner
                                .setHint(
                                    countryHint.replace(
                                        "\\n",
                                        "\n"
                                    )
                                )

                            dataModel.countryCodeAnswer =
                                selected
                        }

                        change?.invoke(
                            dataModel
                        )
                    }
                }
        }

        if (dataModel.editable) {
            binding.inputField.setOnTextChangeListener {
                // Blank text is stored as null rather than as an empty string.
                dataModel.answer =
                    it.ifBlank {
                        null
                    }

                change?.invoke(
                    dataModel
                )
            }
        }
    }
}
