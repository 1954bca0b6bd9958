/*
 * Shows a content card either as an image with a black label, or as a lone button when the remote
 * flag "cardWithoutImage" is on. The constructor sets the card corner radius from
 * "cardCornerRadius". In button mode, bind replaces that radius with "buttonCornerRadius". Every
 * tap handler passes the card and the image view to the supplied callback.
 */
package ui.contentcard

import androidx.appcompat.widget.ViewHelper
import app.util.ImageLoader
import styles.TextSizeApplier
import styles.ButtonTextStyler
import android.graphics.Color
import android.view.View
import app.binding.TellaNoButtonCardBinding
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import app.ui.ClickListenerWrapper

class ButtonCardViewHolder(
    val binding: TellaNoButtonCardBinding,
    val onClickListener: (card: ContentCardDataModel, view: View) -> Unit
) : BaseCardViewHolder(binding.root) {
    init {
        binding.cardView.radius =
            ViewHelper.dpToPx(Firebase.remoteConfig.getLong("cardCornerRadius").toInt())
    }

    override fun bind(card: ContentCardDataModel) {
        binding.button.setTextColor(Color.parseColor("#FFFFFF"))
        TextSizeApplier.apply(13, binding.button)
        ButtonTextStyler.apply(binding.button)
        // The flag is read on every bind, so a change in Remote Config affects holders as they are
        // rebound.
        if (Firebase.remoteConfig.getBoolean("cardWithoutImage")) {
            // Hiding the container removes the image and label together, leaving only the button.
            binding.cardContainer.visibility = View.GONE
            binding.button.visibility = View.VISIBLE
            binding.button.text = card.badge
            // Both radius keys are read as dp and converted to pixels before being applied.
            val radius = ViewHelper.dpToPx(Firebase.remoteConfig.getLong("buttonCornerRadius").toInt())
            binding.cardView.radius = radius
            binding.button.setOnClickListener(ClickListenerWrapper {
                onClickListener.invoke(card, binding.image)
            })
        } else {
            binding.cardContainer.visibility = View.VISIBLE
            binding.button.visibility = View.GONE
            ImageLoader.load(
                itemView.context,
                binding.image,
                card.siteAsset,
                card.sortOrder
            )
            binding.image.clipToOutline = true
            binding.label.text = card.badge
            binding.label.setTextColor(Color.BLACK)
            // Tapping the whole item or the label starts the same callback.
            itemView.setOnClickListener(ClickListenerWrapper {
                onClickListener.invoke(card, binding.image)
            })
            binding.label.setOnClickListener(ClickListenerWrapper {
                onClickListener.invoke(card, binding.image)
            })
        }
    }
}
