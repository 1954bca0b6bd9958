/*
 * Animates a view's layout width linearly from its width at construction toward a target width,
 * clamped at zero.
 */
package app.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation

class ResizeWidthAnimation(private val view: View, private val targetWidth: Int) : Animation() {
    private val startWidth = this.view.width

    override fun applyTransformation(interpolatedTime: Float, transformation: Transformation) {
        // E.g. start 100, target 300, time 0.5 gives 200.
        var width = ((this.targetWidth - this.startWidth) * interpolatedTime + this.startWidth).toInt()
        if (width < 0) {
            width = 0
        }
        this.view.layoutParams.width = width
        this.view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return false
    }
}
