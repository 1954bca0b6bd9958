/*
 * Gives a view a rounded-rectangle outline covering its full width and height, with the corner
 * radius taken from remote config.
 */
package app.ui

import android.graphics.Outline
import android.view.View
import android.view.ViewOutlineProvider
import androidx.appcompat.widget.ViewHelper
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

class RoundOutlineProvider : ViewOutlineProvider() {
    override fun getOutline(view: View, outline: Outline) {
        // Read on every outline request, so a newly fetched value applies the next time the
        // outline is computed; toInt keeps only the low 32 bits.
        val cornerRadius =
            ViewHelper.dpToPx(Firebase.remoteConfig.getLong("buttonCornerRadius").toInt())
        outline.setRoundRect(
            0,
            0,
            view.width,
            view.height,
            cornerRadius
        )
        outline.alpha = 1f
    }
}
