/*
 * Resizes the selected underline of an animated hint field to each animator frame's value.
 */
package app.ui

import android.animation.ValueAnimator
import com.dortanex.mobile.apps.widget.EditTextWithAnimatedHint

class HintWidthAnimatorListener(private val editText: EditTextWithAnimatedHint) :
    ValueAnimator.AnimatorUpdateListener {

    override fun onAnimationUpdate(valueAnimator: ValueAnimator) {
        editText.run {
            // Needs an animator producing Int values; requestLayout makes the new width take
            // effect.
            underlineSelected.layoutParams.width = valueAnimator.animatedValue as Int
            underlineSelected.requestLayout()
        }
    }
}
