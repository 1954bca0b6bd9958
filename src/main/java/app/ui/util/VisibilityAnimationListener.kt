package app.ui.util

import android.view.View
import android.view.animation.Animation

/**
 * Animation listener for listening changes on provided views and setting final view visibility.
 */
class VisibilityAnimationListener(val callback: AnimationCallback?,
                                  val view: View,
                                  val visibility: Int) :
        Animation.AnimationListener {
    /**
     * Applies the target visibility before notifying the callback, so the callback sees the final
     * state.
     */
    override fun onAnimationEnd(animation: Animation) {
        view.visibility = visibility
        callback?.onAnimationEnd()
    }

    override fun onAnimationStart(animation: Animation) {
        callback?.onAnimationStart()
    }

    /**
     * Repeats need no handling; visibility changes only at the end.
     */
    override fun onAnimationRepeat(animation: Animation) = Unit
}
