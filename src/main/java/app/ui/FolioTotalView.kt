/*
 * Shows a total row by inflating a label and amount layout, binding its two text views, filling
 * the label from a remote config string and coloring both texts black. The label is set once here,
 * and setTotalText changes only the amount afterwards.
 */
package app.ui

import android.content.Context
import android.content.res.ColorStateList
import android.graphics.Color
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import com.dortanex.mobile.apps.R
import app.binding.SingleTextBinding

class FolioTotalView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0) : ConstraintLayout(context, attrs) {

    val binding: SingleTextBinding

    init {
        // Inflated with attachToRoot false and added on the next line, so the returned view is the
        // layout root that the binding casts to ConstraintLayout.
        val view = LayoutInflater.from(context).inflate(
            R.layout.folio_total_view, this, false
        )
        addView(view)

        // Throws during construction if either text view ID is missing from the layout.
        binding = SingleTextBinding(
            view as ConstraintLayout, findRequiredTextView(view, R.id.totalLabel),
            findRequiredTextView(view, R.id.totalTextView)
        )

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )

        with(binding.label) {

            // A literal backslash followed by n in the config value becomes a real newline, so the
            // label can span two lines.
            text = Firebase.remoteConfig.getString("payment_folio_checkout_total_label")
                .replace("\\n", "\n")

            this.setTextColor(ColorStateList.valueOf(Color.BLACK))
            binding.textView.setTextColor(ColorStateList.valueOf(Color.BLACK))
        }
    }

    fun setTotalText(total: String) {
        binding.textView.text = total
    }

    private fun findRequiredTextView(root: View, id: Int): TextView =
        ViewBindings.findChildViewById(root, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id)
            )
}
