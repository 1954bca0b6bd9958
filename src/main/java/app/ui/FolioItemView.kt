/*
 * Builds one folio list row by inflating either an item layout or a divider layout into itself,
 * chosen by defStyle. The child is wrapped in a binding for its layout, and the view sizes itself
 * to full width and content height. Callers must cast binding to the type matching the chosen
 * layout.
 */
package app.ui

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBindings
import com.dortanex.mobile.apps.R
import app.binding.FourTextBinding
import app.binding.LinearLayoutBinding
import java.util.Objects

class FolioItemView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null,
    defStyle: Int = 0) : ConstraintLayout(context, attrs) {

    val binding: Any

    init {
        // defStyle 1 shows an item row, any other value a divider
        val view =
            LayoutInflater.from(context).inflate(
                if (defStyle == 1) R.layout.folio_item_view else R.layout.folio_divider,
                this,
                false
            )
        addView(view)

        // Each cast must match the root type of the inflated layout, or construction throws
        // ClassCastException.
        binding = when (defStyle) {
            1 -> FourTextBinding(
                view as ConstraintLayout,
                findRequiredTextView(view, R.id.item_count_text_view),
                findRequiredTextView(view, R.id.item_description_text_view),
                findRequiredTextView(view, R.id.item_price_text_view),
                findRequiredTextView(view, R.id.item_timestamp_text_view)
            )
            else -> LinearLayoutBinding(Objects.requireNonNull(view, "rootView") as LinearLayout)
        }

        layoutParams = ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }

    /**
     * Finds a child by ID and throws NullPointerException with the resource name if it is absent,
     * so a layout lacking any of the four text views fails at construction.
     */
    private fun findRequiredTextView(root: View, id: Int): TextView =
        ViewBindings.findChildViewById(root, id)
            ?: throw NullPointerException(
                "Missing required view with ID: " + root.resources.getResourceName(id)
            )
}
