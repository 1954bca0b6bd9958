/*
 * Global layout listener that converts the content width from pixels to dp and reports only
 * changes, so repeated layouts do not repeat the callback.
 */
package app.infocard

import android.app.Activity
import android.view.View
import android.view.ViewTreeObserver

/**
 * Tells after each layout whether the content view is as wide as a tablet's (600dp or more); the
 * callback runs when that answer changes.
 */
class InfoCardLayoutListener(
    private val contentView: View,
    private val activity: Activity,
    private val callback: (Boolean) -> Unit
) : ViewTreeObserver.OnGlobalLayoutListener {

    /**
     * Null until the first layout, so the first callback always fires, whichever the answer.
     */
    private var isTablet: Boolean? = null

    override fun onGlobalLayout() {
        // Pixels divided by density give dp: 1200px at density 2.0 is 600dp, which counts as
        // tablet.
        val tablet = contentView.width / activity.resources.displayMetrics.density >= 600
        if (tablet != isTablet) {
            isTablet = tablet
            callback(tablet)
        }
    }
}
