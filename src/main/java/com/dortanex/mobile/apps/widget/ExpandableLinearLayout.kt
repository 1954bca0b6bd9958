/*
 * A LinearLayout that adds a public integer state starting at 0, a private height, and one
 * AnticipateOvershootInterpolator shared by all instances through the companion.
 */
package com.dortanex.mobile.apps.widget

import android.content.Context
import android.util.AttributeSet
import android.view.animation.AnticipateOvershootInterpolator
import android.widget.LinearLayout

class ExpandableLinearLayout(context: Context, attributeSet: AttributeSet?) :
    LinearLayout(context, attributeSet) {

    var state = 0
    private var height = 0

    companion object {
        val INTERPOLATOR = AnticipateOvershootInterpolator()
    }
}
