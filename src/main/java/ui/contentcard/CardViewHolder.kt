/*
 * Holds a hotel list row and styles it once when the holder is created: corner radius from Remote
 * Config, accessibility text for the next icon, and black name and address text. The click
 * callback is a public property, which HolderClickHandler calls with the row's item.
 */
package ui.contentcard

import androidx.appcompat.widget.ViewHelper
import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.binding.HotelInfoBinding
import app.datamodel.HotelListDataModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class CardViewHolder(
    val binding: HotelInfoBinding,
    val onClickListener: (item: HotelListDataModel.HotelDataModel) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        binding.card.radius =
            ViewHelper.dpToPx(Firebase.remoteConfig.getLong("cardCornerRadius").toInt())
        // Each two-character backslash-n sequence in the remote string becomes a real line break.
        binding.iconNext.contentDescription =
            Firebase.remoteConfig.getString("card_icon_accessibility")
                .replace("\\n", "\n")

        binding.hotelNameTextView.setTextColor(Color.BLACK)
        binding.addressTextView.setTextColor(Color.BLACK)
    }


}
