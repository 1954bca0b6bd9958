/*
 * Tints the image with a single-colour ColorStateList built from the Remote Config colour for the
 * key, so every view state shows the same tint.
 */
package tint

import android.content.res.ColorStateList
import android.widget.ImageView
import app.image.RemoteConfigColors
import com.google.firebase.ktx.Firebase

/** Tints an image with the colour that Remote Config holds under a key. */
object ImageTintStyler {
    fun styleWithRemoteColor(firebase: Firebase, key: String, imageView: ImageView) {
        imageView.imageTintList = ColorStateList.valueOf(RemoteConfigColors.getRemoteColor(firebase, key))
    }
}
