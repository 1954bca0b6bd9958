/*
 * Gives the view a new RoundOutlineProvider on every call, replacing any outline provider it had.
 */
package styles

import android.view.View
import app.ui.RoundOutlineProvider

/** Gives a button the rounded outline of the Remote Config corner radius. */
object ButtonTextStyler {
    fun apply(button: View) {
        button.outlineProvider = RoundOutlineProvider()
    }
}
