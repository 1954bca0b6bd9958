/*
 * Shared transition presets; the default slides a screen up on open and down on close.
 */
package ui.transition

import com.dortanex.mobile.apps.R

class TransitionPresets {
    companion object {
        @JvmField
        val defaultTransition = Segment(
            R.anim.activity_up_defaut,
            R.anim.no_change,
            R.anim.no_change,
            R.anim.activity_down_defaut
        )
    }
}
