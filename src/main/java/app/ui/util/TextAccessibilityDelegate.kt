package app.ui.util

import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Delegate for providing accessibility text labels to views.
 *
 * @property label Accessibility text.
 */
class TextAccessibilityDelegate(val label: String) : AccessibilityDelegateCompat() {
    /**
     * Runs the default initialization first, then overrides the node text so screen readers
     * announce the given label instead.
     */
    override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfoCompat?) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info?.unwrap()?.text = label
    }
}
