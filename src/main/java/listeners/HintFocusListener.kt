/*
 * Passes focus changes of the inner field on in a fixed order. It first animates the widget's
 * underline for the new state. It then forwards the same view and state to the widget's
 * focusChangeListener, when one is set.
 */
package listeners

import android.content.Context
import android.view.View
import com.dortanex.mobile.apps.widget.EditTextWithAnimatedHint

/**
 * Focus listener of the inner field: the selected underline grows on focus and shrinks on leave,
 * then the field's own focusChangeListener hears the change.
 */
class HintFocusListener(
    private val editText: EditTextWithAnimatedHint,
    context: Context
) : View.OnFocusChangeListener {
    override fun onFocusChange(view: View, hasFocus: Boolean) {
        editText.animateUnderline(hasFocus)
        editText.focusChangeListener?.onFocusChange(view, hasFocus)
    }
}
