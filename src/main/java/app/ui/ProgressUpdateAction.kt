/*
 * Wraps a progress view and a position as a no-argument function that animates the bar to it.
 */
package app.ui

import com.dortanex.mobile.apps.widget.HorizontalProgressView

class ProgressUpdateAction(val progressView: HorizontalProgressView, val position: Int) :
    () -> Unit {
    override fun invoke() = HorizontalProgressView.animateBar(progressView, position)
}
