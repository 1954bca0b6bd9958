/*
 * Applies colours to the window and top bar: Remote Config colours by key, and hex strings parsed
 * with Color.parseColor, which throws on a string it cannot parse.
 */
package chat

import android.app.Activity
import android.content.res.ColorStateList
import android.graphics.Color
import android.widget.ProgressBar
import androidx.appcompat.app.ActionBar
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.graphics.ColorUtils
import androidx.core.view.ViewCompat
import androidx.viewbinding.ViewBinding
import app.image.RemoteConfigColors
import com.google.firebase.ktx.Firebase

/** Colours from Remote Config for progress bars and the top bar. */
object PrimaryColorStyler {

    /** Tints a progress bar with the colour that Remote Config holds under a key. */
    fun style(firebase: Firebase, key: String, progressBar: ProgressBar) {
        progressBar.indeterminateTintList = ColorStateList.valueOf(RemoteConfigColors.getRemoteColor(firebase, key))
    }

    /** Gives the status bar the top bar's colour, with dark icons on a light colour. */
    fun apply(activity: Activity, binding: ViewBinding, color: String) {
        val parsed = Color.parseColor(color)
        activity.window.statusBarColor = parsed
        // Luminance runs from 0 to 1: white gives 1.0 and dark icons, black gives 0 and light
        // icons; a null controller leaves only the bar colour changed.
        ViewCompat.getWindowInsetsController(binding.root)?.isAppearanceLightStatusBars =
            ColorUtils.calculateLuminance(parsed) > 0.5
    }

    /**
     * Shows the up arrow; its tint is set separately by applyTitle.
     */
    fun showBackNavigation(actionBar: ActionBar) {
        actionBar.setDisplayHomeAsUpEnabled(true)
    }

    /** Tints the top bar's back arrow with the item colour. */
    fun applyTitle(activity: AppCompatActivity, color: String) {
        // mutate gives this screen its own drawable state, so the tint does not reach other users
        // of the same resource.
        val arrow = ContextCompat.getDrawable(activity, androidx.appcompat.R.drawable.abc_ic_ab_back_material)?.mutate()
        arrow?.setTint(Color.parseColor(color))
        activity.supportActionBar?.setHomeAsUpIndicator(arrow)
    }
}
