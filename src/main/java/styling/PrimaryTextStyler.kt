/*
 * Gets the colour for the key from RemoteConfigColors.getRemoteColor and sets it as the text
 * colour for every view state.
 */
package styling

import android.widget.TextView
import app.image.RemoteConfigColors
import com.google.firebase.ktx.Firebase

/** Gives a text view the text colour that remote config holds under a key. */
object PrimaryTextStyler {
    fun style(firebase: Firebase, key: String, textView: TextView) {
        textView.setTextColor(RemoteConfigColors.getRemoteColor(firebase, key))
    }
}
