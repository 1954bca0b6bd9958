package app.forms.fields

import android.graphics.Color
import android.view.View
import app.binding.ButtonTextBinding
import booking.models.InfoQuestionDataModel
import chat.RemoteConfigLabelHelper
import com.google.firebase.ktx.Firebase
import styling.ButtonStyles
import styling.ButtonTextStyler
import styling.TextSizeApplier
import util.log.RemoteConfigSecondaryTextColorHelper

class ButtonFieldHolder(
    canCopy: Boolean,
    private val binding: ButtonTextBinding
) : BaseViewHolder(binding.root) {

    companion object {
        /**
         * Has the same value as View.VISIBLE.
         */
        const val VISIBLE = 0
    }

    init {
        // canCopy is fixed when the holder is created, so the copy action is set up once and not
        // per bind.
        if (canCopy) {
            binding.copyDetails.visibility =
                VISIBLE

            TextSizeApplier.applyTextSize(
                13,
                binding.copyDetails
            )

            ButtonTextStyler.applyStyle(
                binding.copyDetails
            )

            // Runs after applyStyle, so the remote style decides the letter case over the base
            // style.
            ButtonStyles.applyRemoteStyle(
                Firebase,
                "uppercasedButtons",
                binding.copyDetails
            )

            // Set after both styling calls, so the text stays white whatever colour they apply.
            binding.copyDetails.setTextColor(
                Color.parseColor("#FFFFFF")
            )

            RemoteConfigLabelHelper.setLabelText(
                Firebase,
                "copyDetails_action",
                "Firebase.remoteConfig.ge\u2026gKeys.copyDetails_action)",
                "\\n",
                "\n",
                false,
                4,
                binding.copyDetails
            )

        } else {
            binding.copyDetails.visibility =
                View.GONE
        }
    }

    override fun bind(
        dataModel: InfoQuestionDataModel,
        change: ((InfoQuestionDataModel) -> Unit)?,
        click: (() -> Unit)?
    ) {
        // Without text the bind stops here, leaving the earlier label, click handler and
        // visibility in place.
        val labelText =
            dataModel.text ?: return

        binding.labelText.text = labelText

        RemoteConfigSecondaryTextColorHelper
            .applyColor(
                Firebase,
                "secondaryText",
                binding.labelText
            )

        // The click reaches the current model's handler only through this per-bind listener; with
        // a null click, a tap does nothing.
        binding.copyDetails.setOnClickListener {
            click?.invoke()
        }

        setItemVisible(
            dataModel.visible
        )
    }
}
