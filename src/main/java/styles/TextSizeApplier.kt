/*
 * TextView's float text size is read as sp, so 14 gives 14sp.
 */
package styles

import android.widget.TextView

/** Sets a text size in sp. */
object TextSizeApplier {
    fun apply(size: Int, textView: TextView) {
        textView.textSize = size.toFloat()
    }
}
