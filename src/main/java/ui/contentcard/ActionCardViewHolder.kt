/*
 * Binds a content card into a layout that shows either an image with an action button or, when the
 * remote flag "cardWithoutImage" is on, a lone button with the image hidden. The constructor reads
 * the corner radius, button casing and default action label from Firebase Remote Config once per
 * holder. Each bind then fills title and subtitle, picks the layout mode and wires taps to the
 * supplied callback, always passing the card image view. Every bind sets the visibility of all
 * three views, so a recycled holder that switches mode is not left showing stale views.
 */
package ui.contentcard

import androidx.appcompat.widget.ViewHelper
import app.util.ImageLoader
import styles.TextSizeApplier
import styles.ButtonTextStyler
import styles.ButtonStyles
import app.callbacks.fetchRemoteString
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import app.binding.TellaNoWarningButtonCardBinding
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import app.ui.ClickListenerWrapper

class ActionCardViewHolder(
    val binding: TellaNoWarningButtonCardBinding,
    val onClickListener: (card: ContentCardDataModel, view: View) -> Unit
) : BaseCardViewHolder(binding.root) {

    /**
     * Values read here are fixed for the holder's lifetime, while the flag and the "primary"
     * colour in bind are read again on every bind.
     */
    init {
        binding.cardView.radius =
            ViewHelper.dpToPx(Firebase.remoteConfig.getLong("cardCornerRadius").toInt())
        ButtonStyles.apply(Firebase, "uppercasedButtons", binding.buttonAction)

        // This label only lasts until the first image-mode bind, which replaces it with
        // card.badge.
        binding.buttonAction.text = Firebase.fetchRemoteString("more_details_action")
    }

    override fun bind(card: ContentCardDataModel) {
        binding.button.setTextColor(Color.parseColor("#FFFFFF"))
        TextSizeApplier.apply(13, binding.button)
        ButtonTextStyler.apply(binding.button)
        binding.title.text = card.title
        binding.title.setTextColor(Color.BLACK)
        // Color.parseColor throws IllegalArgumentException if the remote "primary" string is not a
        // valid colour.
        binding.title.setCompoundDrawableTintList(
            ColorStateList.valueOf(
                Color.parseColor(
                    Firebase.remoteConfig.getString("primary")
                )
            )
        )

        binding.subtitle.text = card.content
        binding.subtitle.setTextColor(Color.BLACK)
        if (Firebase.remoteConfig.getBoolean("cardWithoutImage")) {
            binding.cardImage.visibility = View.GONE
            binding.buttonAction.visibility = View.GONE
            binding.button.visibility = View.VISIBLE
            binding.button.text = card.badge
            ButtonStyles.apply(Firebase, "uppercasedButtons", binding.button)
            // The image view is passed to the callback even though it is GONE in this mode.
            binding.button.setOnClickListener(ClickListenerWrapper { onClickListener(card, binding.cardImage) })
        } else {
            binding.cardImage.visibility = View.VISIBLE
            binding.buttonAction.visibility = View.VISIBLE
            binding.button.visibility = View.GONE
            ImageLoader.load(
                itemView.context,
                binding.cardImage,
                card.siteAsset,
                card.sortOrder
            )
            binding.cardImage.clipToOutline = true
            binding.buttonAction.text = card.badge
            ButtonStyles.apply(Firebase, "uppercasedButtons", binding.buttonAction)

            // Both the whole item and the action button start the same callback with the same
            // arguments.
            itemView.setOnClickListener(ClickListenerWrapper { onClickListener(card, binding.cardImage) })
            binding.buttonAction.setOnClickListener(ClickListenerWrapper { onClickListener(card, binding.cardImage) })
        }
    }
}
