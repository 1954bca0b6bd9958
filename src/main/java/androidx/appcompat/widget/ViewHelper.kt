/*
 * Small view and fragment utilities, callable as statics from both Java and Kotlin. The sizes come
 * from resources: dp uses the system density, screen height uses the activity's display metrics,
 * and the action bar height comes from the theme attribute. Both fragment helpers go through the
 * activity's support fragment manager, so a dialog shown with a tag can later be found with that
 * same tag.
 */
package androidx.appcompat.widget

import android.content.res.Resources
import android.util.TypedValue
import android.view.View
import android.view.animation.Animation
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

/**
 * The app's view helpers that R8 merged into this package (also seen as `l_2`): dp to pixels with
 * the screen density, starting an animation with an end action, the screen and action bar heights,
 * and showing or finding a fragment by its tag.
 */
object ViewHelper {

    /**
     * Example: 16 dp at density 2.75 gives 44.0 px. The result stays a Float and is not rounded.
     */
    @JvmStatic
    fun dpToPx(dp: Int): Float = dp * Resources.getSystem().displayMetrics.density

    @JvmStatic
    fun startAnimation(view: View, animation: Animation, onEnd: () -> Unit) {
        // Replaces any listener already set on the animation. Only the end callback does anything.
        animation.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationStart(animation: Animation) = Unit
            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationEnd(animation: Animation) = onEnd()
        })
        view.startAnimation(animation)
    }

    /** The height of the activity's display in pixels. */
    @JvmStatic
    fun screenHeight(activity: AppCompatActivity): Int = activity.resources.displayMetrics.heightPixels

    /** The height of the theme's action bar in pixels (0 when the theme gives none). */
    @JvmStatic
    fun actionBarHeight(activity: AppCompatActivity): Int {
        val value = TypedValue()
        return if (activity.theme.resolveAttribute(androidx.appcompat.R.attr.actionBarSize, value, true)) {
            // Converts the theme's complex dimension value (number plus unit) to whole pixels for
            // this display.
            TypedValue.complexToDimensionPixelSize(value.data, activity.resources.displayMetrics)
        } else 0
    }

    @JvmStatic
    fun showDialog(activity: FragmentActivity, dialog: DialogFragment, tag: String) {
        dialog.show(activity.supportFragmentManager, tag)
    }

    @JvmStatic
    fun findFragment(activity: FragmentActivity, tag: String): Fragment? =
        activity.supportFragmentManager.findFragmentByTag(tag)
}
