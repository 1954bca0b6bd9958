package ui.contentcard

import android.graphics.Color
import androidx.appcompat.widget.l_2
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardViewBinding
import app.datamodel.HotelListDataModel
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class CardViewHolder(
    val binding: CardViewBinding,
    val onClickListener: (item: HotelListDataModel.HotelDataModel) -> Unit
) :
    RecyclerView.ViewHolder(binding.root) {

    init {
        // Corner radius comes from remote config in whole units and is converted by l_2.p before
        // being set; a missing key yields 0, giving square corners.
        binding.card.radius =
            l_2.p(Firebase.remoteConfig.getLong("cardCornerRadius").toInt())
        // Remote config stores line breaks as the two characters backslash and n, so they are
        // turned into real newlines here.
        binding.icon.contentDescription =
            Firebase.remoteConfig.getString("card_icon_accessibility")
                .replace("\\n", "\n")

        binding.button.setTextColor(Color.BLACK)
        binding.text.setTextColor(Color.BLACK)
    }


}
