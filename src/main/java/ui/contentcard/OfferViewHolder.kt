/*
 * Shows an offer card as an icon with a text label over it. The constructor styles the label from
 * the Remote Config keys "overlayText" and "overlayBackground" and sets the icon's accessibility
 * text. Bind hides the label when the offer title is missing or blank, and loads the offer image
 * only when a terms URL is present. Any tap on the item calls the callback with the icon view.
 */
package ui.contentcard

import app.util.ImageLoader
import styling.PrimaryTextStyler
import android.graphics.Color
import android.view.View
import app.binding.IconLabelBinding
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import app.ui.ClickListenerWrapper

class OfferViewHolder(
    val binding: IconLabelBinding,
    val onClickListener: (card: ContentCardDataModel, view: View) -> Unit
) : BaseCardViewHolder(binding.root) {

    init {
        binding.iconView.contentDescription =
            Firebase.remoteConfig.getString("content_description_offer_accessibility")
                .replace("\\n", "\n")
        PrimaryTextStyler.style(Firebase, "overlayText", binding.labelText)
        // Color.parseColor throws on a value that is not a colour string such as "#RRGGBB".
        binding.labelText.setBackgroundColor(Color.parseColor(Firebase.remoteConfig.getString("overlayBackground")))
    }

    override fun bind(card: ContentCardDataModel) {
        binding.labelText.text = card.offer?.title
        // A null offer or title hides the label, and so does a title of only spaces, such as "  ".
        binding.labelText.visibility =
            if (card.offer?.title == null || card.offer?.title!!.isBlank())
                View.GONE
            else
                View.VISIBLE
        binding.iconView.clipToOutline = true
        if (card.offer?.termsUrl != null) {
            binding.iconView.visibility = View.VISIBLE
            ImageLoader.load(
                itemView.context,
                binding.iconView,
                card.offer!!.siteAsset,
                R.drawable.card_image_sample
            )
        } else {
            // INVISIBLE keeps the icon's space in the layout, unlike GONE.
            binding.iconView.visibility = View.INVISIBLE
        }

        itemView.setOnClickListener(ClickListenerWrapper { onClickListener(card, binding.iconView) })

    }
}
