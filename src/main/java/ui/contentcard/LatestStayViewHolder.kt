/*
 * Fills a card from the card's latest stay: the site name, then the dates and nights on two lines,
 * all in black. This holder sets no click listener, even though it receives a callback.
 */
package ui.contentcard

import android.annotation.SuppressLint
import android.graphics.Color
import android.view.View
import app.binding.FourViewBinding
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel

class LatestStayViewHolder(
    val binding: FourViewBinding,
    val onClickListener: (card: ContentCardDataModel, view: View) -> Unit) : BaseCardViewHolder(binding.root) {

    @SuppressLint("SetTextI18n")
    override fun bind(card: ContentCardDataModel) {
        val stay = card.latestStay

        // When latestStay is null nothing is written, so the views keep whatever text they held
        // before.
        stay?.let {
            binding.priceText.text = stay.siteName
            binding.priceText.setTextColor(Color.BLACK)
            binding.titleText.text = stay.dates + "\n" + stay.nights
            binding.titleText.setTextColor(Color.BLACK)
            // Only the subtitle's colour is set here; its text is never assigned.
            binding.subtitleText.setTextColor(Color.BLACK)
        }
    }
}
