package app.binding

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.viewbinding.ViewBinding

/**
 * The views of the refresh card (layout fragment_refresh_card); the guideline and the header
 * image may be absent.
 */
class RefreshCardBinding(
    private val root: ConstraintLayout,
    val contentTextView: TextView,
    val guideline50: Guideline?,
    val headerImageView: ImageView?,
    val positiveButton: Button,
    val spinnerView: ProgressBar,
    val titleTextView: TextView
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = root
}
