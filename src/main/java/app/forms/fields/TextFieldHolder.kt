/*
 * Binds a form row with one text input to an InfoQuestionDataModel, copying hint, answer, enabled
 * state and input type into the view. For editable models, every text change is written back into
 * the model's answer before change is called.
 */
package app.forms.fields

import android.content.res.ColorStateList
import android.graphics.Color
import app.binding.TextInputItemBinding
import booking.models.InfoQuestionDataModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class TextFieldHolder(
    internal val binding: TextInputItemBinding
) : BaseViewHolder(binding.root) {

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
        // Without a hint the field gets an empty hint, and the rest of the model is still bound.
        val hint =
            dataModel.textHint ?: ""

        binding.inputField.apply {
            // Detaches the field's current watcher before setText, so showing this model's answer
            // cannot run a listener tied to a previous model.
            editText.removeTextChangedListener(textWatcher)
            setHint(hint)
            setText(dataModel.answer)
            isEnabled = dataModel.editable
            setInputType(dataModel.inputType)
        }

        setItemVisible(
            dataModel.visible
        )

        if (!dataModel.isAnswerFormatValid() &&
            dataModel.isRequirementMet
        ) {
            binding.inputField.showError()
        }

        if (dataModel.editable) {
            binding.inputField
                .setOnTextChangeListener {
                    // Blank text is kept as typed rather than turned into null.
                    dataModel.answer = it

                    change?.invoke(
                        dataModel
                    )
                }
        }
    }
}
