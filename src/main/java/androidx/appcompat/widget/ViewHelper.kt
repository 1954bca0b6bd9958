package androidx.appcompat.widget

import android.content.res.Resources
import android.view.View
import android.view.animation.Animation

/**
 * The app's view helpers that R8 merged into this package (also seen as `l_2`): dp to pixels with
 * the screen density, and starting an animation with an end action.
 */
object ViewHelper {

    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun startAnimation(view: View, animation: Animation, onEnd: () -> Unit) {
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) = onEnd()
        })
        view.startAnimation(animation)
    }
}
