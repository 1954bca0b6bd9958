/*
 * Holds one reservation row and styles its views once, when the holder is created, from Firebase
 * Remote Config strings, booleans and colors. A remote config flag picks one of two check-in
 * button looks, and both overlays share one text style and one background color.
 */
package app.reservations

import android.graphics.Color
import android.view.View
import androidx.recyclerview.widget.RecyclerView
import app.binding.ReservationItemBinding
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import app.reservation.model.ReservationListModel.DetailsModel
import styles.ButtonTextStyler
import styles.TextSizeApplier
import styling.PrimaryTextStyler

class ReservationViewHolder(
    val binding: ReservationItemBinding,
    private val onItemClick: (DetailsModel) -> Unit,
) : RecyclerView.ViewHolder(binding.root) {

    /**
     * Runs once per holder, so later remote config changes reach only holders created afterwards,
     * and recycled rows keep this styling.
     */
    init {
        binding.checkInButton.text = Firebase.remoteConfig.getString("landing_start_check_in")

        // getBoolean gives false for a missing key, so buttons stay in their written case unless
        // the flag is set.
        binding.checkInButton.isAllCaps = Firebase.remoteConfig.getBoolean("uppercasedButtons")

        // With the flag set the button gets white 13-size text plus ButtonTextStyler; otherwise it
        // is start-aligned with black text.
        if(Firebase.remoteConfig.getBoolean("cardWithoutImage")) {

            binding.checkInButton.setTextColor(Color.parseColor("#FFFFFF"))
            TextSizeApplier.apply(13, binding.checkInButton)

            ButtonTextStyler.apply(binding.checkInButton)
        }
        else {
            binding.checkInButton.textAlignment = View.TEXT_ALIGNMENT_TEXT_START
            binding.checkInButton.setTextColor(Color.BLACK)
        }

        binding.header.contentDescription = Firebase.remoteConfig.getString("header_accessibility")

        binding.breakfastText.text = Firebase.remoteConfig.getString("breakfast_included")
        binding.breakfastText.setTextColor(Color.BLACK)

        PrimaryTextStyler.style(
            Firebase,
            "overlayText",
            binding.overlay
        )

        // The overlay background is parsed from a remote config string and must be a valid color,
        // or parseColor throws.
        binding.overlay.setBackgroundColor(
            Color.parseColor(
                Firebase.remoteConfig.getString("overlayBackground")
            )
        )


        PrimaryTextStyler.style(
            Firebase,
            "overlayText",
            binding.overlayTwo
        )
            binding.overlayTwo.setBackgroundColor(
        Color.parseColor(
            Firebase.remoteConfig.getString("overlayBackground")
        )
    )
      // Nights, guests and room texts are all fixed to black whatever the remote config says.
      binding.nightsText.setTextColor(Color.BLACK)

        binding.guestsText.setTextColor(Color.BLACK)

        binding.roomText.setTextColor(Color.BLACK)

    }
}
