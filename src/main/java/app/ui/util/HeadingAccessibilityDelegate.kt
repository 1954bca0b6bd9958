/*
 * Accessibility delegate that marks its host's node as a heading after the default node setup.
 */
package app.ui.util

import android.os.Build
import android.view.View
import androidx.core.view.AccessibilityDelegateCompat
import androidx.core.view.accessibility.AccessibilityNodeInfoCompat

/**
 * Delegate for setting view accessibility heading property.
 */
class HeadingAccessibilityDelegate : AccessibilityDelegateCompat() {
    override fun onInitializeAccessibilityNodeInfo(host: View?, info: AccessibilityNodeInfoCompat?) {
        super.onInitializeAccessibilityNodeInfo(host, info)
        info?.let {
            // A null info is skipped. From API 28 the flag is set on the unwrapped platform node,
            // and earlier versions use the compat setter.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                it.unwrap().isHeading = true
            } else {
                it.isHeading = true
            }
        }
    }
}
