/*
 * Builds a form row that shows a label and an optional action button. The constructor uses canCopy
 * to decide, once per holder, whether the button is shown and styled. bind then fills and styles
 * the label and connects the button to the click callback.
 */
package app.forms.fields

import android.graphics.Color
import android.view.View
import app.binding.ButtonTextBinding
import booking.models.InfoQuestionDataModel
import app.callbacks.fetchRemoteString
import com.google.firebase.ktx.Firebase
import styles.ButtonStyles
import styles.ButtonTextStyler
import styles.TextSizeApplier
import styling.PrimaryTextStyler

class ButtonFieldHolder(
    canCopy: Boolean,
    private val binding: ButtonTextBinding
) : BaseViewHolder(binding.root) {

    companion object {
        /**
         * Equals the value Android uses for View.VISIBLE and is assigned in its place below.
         */
        const val VISIBLE = 0
    }

    init {
        if (canCopy) {
            binding.actionButton.visibility =
                VISIBLE

            TextSizeApplier.apply(
                13,
                binding.actionButton
            )

            ButtonTextStyler.apply(
                binding.actionButton
            )

            ButtonStyles.apply(
                Firebase,
                "uppercasedButtons",
                binding.actionButton
            )

            // Set after the shared stylers, so this opaque white replaces any text color they
            // applied.
            binding.actionButton.setTextColor(
                Color.parseColor("#FFFFFF")
            )

            binding.actionButton.text = Firebase.fetchRemoteString("copyDetails_action")

        } else {
            binding.actionButton.visibility =
                View.GONE
        }
    }

    override fun bind(
        dataModel: InfoQuestionDataModel,
        change: ((InfoQuestionDataModel) -> Unit)?,
        click: (() -> Unit)?
    ) {
        // Without text the label is left empty, and the click handler and visibility are still
        // set for this model.
        val labelText =
            dataModel.text ?: ""

        binding.labelText.text = labelText

        PrimaryTextStyler
            .style(
                Firebase,
                "secondaryText",
                binding.labelText
            )

        // A null click leaves a listener that does nothing when tapped.
        binding.actionButton.setOnClickListener {
            click?.invoke()
        }

        setItemVisible(
            dataModel.visible
        )
    }
}
