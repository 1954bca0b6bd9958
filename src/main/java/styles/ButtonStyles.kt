/*
 * Sets a text view's all-caps flag from the Remote Config boolean under the given key. A key with
 * no value reads as false, so the text keeps its case.
 */
package styles

import android.widget.TextView
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig

/** Gives a button the letter case that a Remote Config flag holds (callers pass "uppercasedButtons"). */
object ButtonStyles {
    fun apply(firebase: Firebase, key: String, button: TextView) {
        button.isAllCaps = firebase.remoteConfig.getBoolean(key)
    }
}
