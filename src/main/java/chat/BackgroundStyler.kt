/*
 * Reads the colour through RemoteConfigColors at every call and sets it; nothing is cached here.
 */
package chat

import android.view.View
import app.image.RemoteConfigColors
import com.google.firebase.ktx.Firebase

/** Gives a view the background colour that Remote Config holds under a key. */
object BackgroundStyler {
    fun style(firebase: Firebase, key: String, view: View) {
        view.setBackgroundColor(RemoteConfigColors.getRemoteColor(firebase, key))
    }
}
