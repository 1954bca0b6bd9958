/*
 * Animates a view's layout height by rewriting its layout params each frame and requesting layout,
 * either shrinking from a start height to zero or growing from zero to a given height.
 */
package app.animation

import android.view.View
import android.view.animation.Animation
import android.view.animation.Transformation
import kotlin.math.max

class CollapseHeightAnimation : Animation {
    private val mode: Int
    private val view: View
    private val startHeight: Int

    enum class Mode {
        COLLAPSE,
        EXPAND
    }

    /**
     * Collapses from the current measured height, so the view must already be measured, or the
     * start height is 0.
     */
    constructor(view: View) : this(Mode.COLLAPSE, view, view.measuredHeight)

    constructor(view: View, startHeight: Int) : this(Mode.EXPAND, view, startHeight)

    private constructor(mode: Mode, view: View, startHeight: Int) {
        this.mode = mode.ordinal
        this.view = view
        this.startHeight = startHeight
    }

    override fun applyTransformation(interpolatedTime: Float, t: Transformation) {
        if (this.mode == Mode.COLLAPSE.ordinal) {
            if (interpolatedTime >= 1.0f) {
                this.view.layoutParams.height = 0
            } else {
                val lp = this.view.layoutParams
                lp.height = this.startHeight - (this.startHeight * interpolatedTime).toInt()
            }
            this.view.requestLayout()
            return
        }
        // Expand scales the height, e.g. start height 300 at time 0.5 gives 150; negative times
        // clamp to 0, and values above 1 are not capped.
        this.view.layoutParams.height = (this.startHeight * max(0.0f, interpolatedTime)).toInt()
        this.view.requestLayout()
    }

    override fun willChangeBounds(): Boolean {
        return true
    }
}
