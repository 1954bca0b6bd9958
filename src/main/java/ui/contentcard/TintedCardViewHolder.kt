/*
 * Shows a content card with a tinted title icon, black title and subtitle, and an optional image.
 * The image appears only when the remote flag "cardWithoutImage" is off and the card's sortOrder
 * is nonzero. In that case sortOrder is also passed to the image loader. Taps go to the callback
 * with the image view, and the item is clickable only when the card's action is not NONE.
 */
package ui.contentcard

import androidx.appcompat.widget.ViewHelper
import app.util.ImageLoader
import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import app.binding.TellaNoInfoCardBinding
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel
import app.ui.ClickListenerWrapper

class TintedCardViewHolder(
    val binding: TellaNoInfoCardBinding,
    val onClickListener: (card: ContentCardDataModel, view: View) -> Unit
) : BaseCardViewHolder(binding.root) {
    init {
        binding.cardView.radius =
            ViewHelper.dpToPx(Firebase.remoteConfig.getLong("cardCornerRadius").toInt())
    }

    override fun bind(card: ContentCardDataModel) {
        // The tint is read from the remote "primary" key on every bind, and Color.parseColor
        // throws if it is not a valid colour.
        binding.title.setCompoundDrawableTintList(
            ColorStateList.valueOf(
                Color.parseColor(
                    Firebase.remoteConfig.getString("primary")
                )
            )
        )

        binding.subtitle.setTextColor(Color.BLACK)
        binding.title.setTextColor(Color.BLACK)


        // Both branches give the same result, because an empty title yields "" either way.
        if (card.title.isNotEmpty())
            binding.title.text = card.title
        else
            binding.title.text = ""

        binding.subtitle.text = if (card.content.isNotEmpty()) card.content else ""

        if (Firebase.remoteConfig.getBoolean("cardWithoutImage")) {
            binding.cardImage.visibility = View.GONE
        } else {
            // For example, a sortOrder of 0 hides the image and skips loading, while 3 shows the
            // image and loads it.
            binding.cardImage.visibility =
                if (card.sortOrder != 0)
                    View.VISIBLE
                else
                    View.GONE
            binding.cardImage.clipToOutline = true
            if (card.sortOrder != 0) {
                ImageLoader.load(
                    itemView.context,
                    binding.cardImage,
                    card.siteAsset,
                    card.sortOrder
                )
            }
        }

        // setOnClickListener also makes the view clickable, so isClickable must be set after it;
        // in the reverse order every item would end up clickable.
        itemView.setOnClickListener(ClickListenerWrapper { onClickListener(card, binding.cardImage) })

        itemView.isClickable = card.action != ContentCardDataModel.Action.NONE
    }
}
