/*
 * Shows a loading card. Styling from remote config is applied once when the holder is built, and
 * bind then fills in the image and texts for each card.
 */
package app.tellano.ui

import android.content.Context
import android.graphics.Color
import app.binding.TellaNoLoadingCardBinding
import app.util.ImageLoader
import androidx.appcompat.widget.ViewHelper
import chat.PrimaryColorStyler
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import ui.contentcard.BaseCardViewHolder

class LoadingCardViewHolder(private val binding: TellaNoLoadingCardBinding) : BaseCardViewHolder(binding.root) {

    init {
        // The remote value is a Long in dp; it is cut to Int and converted to pixels.
        binding.cardView.radius = ViewHelper.dpToPx(Firebase.remoteConfig.getLong("cardCornerRadius").toInt())
        PrimaryColorStyler.style(Firebase, "primary", binding.progressBar)
        // The "\\n" pattern is a literal backslash followed by n, so a remote string that carries
        // that two-character sequence gets a real line break in its description.
        binding.cardImageView.contentDescription =
            Firebase.remoteConfig.getString("card_icon_accessibility").replace("\\n", "\n")
        binding.descriptionTextView.setTextColor(Color.BLACK)
        binding.titleTextView.setTextColor(Color.BLACK)
    }

    override fun bind(card: ContentCardDataModel) {
        val context: Context = itemView.context
        ImageLoader.load(context, binding.cardImageView, card.siteAsset, card.sortOrder)
        binding.titleTextView.text = card.title
        binding.descriptionTextView.text = card.content
        // Set on each bind, this clips the image's drawing to its view outline.
        binding.cardImageView.clipToOutline = true

    }

}
