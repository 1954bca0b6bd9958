/*
 * Holds a guest card and styles its title and subtitle, leaving the adapter to fill in the texts.
 */
package app.reservations

import android.graphics.Color
import androidx.recyclerview.widget.RecyclerView
import app.binding.CardBinding
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/**
 * Update settings for the additional guest card view holder display.
 */
class AdditionalGuestViewHolder(val binding: CardBinding) :
    RecyclerView.ViewHolder(binding.cardView) {
    /**
     * Styling runs once when the holder is created, so rebinding it to another guest keeps black
     * text and the remote uppercase setting.
     */
    init {
        binding.titleText.setTextColor(Color.BLACK)
        binding.titleText.isAllCaps = Firebase.remoteConfig.getBoolean("uppercasedButtons")
        binding.subtitleText.setTextColor(Color.BLACK)
        binding.subtitleText.isAllCaps = Firebase.remoteConfig.getBoolean("uppercasedButtons")
    }
}
