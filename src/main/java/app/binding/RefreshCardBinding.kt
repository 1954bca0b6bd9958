/*
 * Holds the refresh card's views as read-only properties built straight from views the caller
 * already holds, with nothing looked up or checked.
 */
package app.binding

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding

/**
 * Keeps the refresh card's layout as root and its views; the guideline and header image may be
 * absent. Kotlin, since RefreshCardDialog builds it with named arguments.
 */
class RefreshCardBinding(
    root: ConstraintLayout,
    val contentTextView: TextView,
    val guideline50: Guideline?,
    val headerImageView: ImageView?,
    val positiveButton: Button,
    val spinnerView: ProgressBar,
    val titleTextView: TextView
) : ViewBinding {
    /**
     * The constructor parameter root is not declared as a property, so it is stored here to be
     * kept for getRoot.
     */
    private val rootView = root

    override fun getRoot(): ConstraintLayout = rootView
}
