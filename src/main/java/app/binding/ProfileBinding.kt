/*
 * Holds the profile page's views as read-only properties. The constructor takes each view
 * ready-made and checks none of them, and getRoot returns the private root.
 */
package app.binding

import android.widget.Button
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/**
 * The views of the guest profile page (layout fragment_profile); the background is the root itself.
 */
class ProfileBinding(
    private val root: ConstraintLayout,
    val backgroundLayout: ConstraintLayout,
    val recyclerView: RecyclerView,
    val fullNameText: TextView,
    val profileImage: ImageView,
    val welcomeText: TextView,
    val welcomeView: ConstraintLayout,
    val progressBar: ProgressBar,
    val updateButton: Button
) : ViewBinding {
    /**
     * The root is private, so other code reaches it only through this override.
     */
    override fun getRoot(): ConstraintLayout = root
}
