/*
 * Base for form row holders: subclasses implement bind to fill a row from an InfoQuestionDataModel
 * and its callbacks, and can call setItemVisible to show or collapse the row.
 */
package app.forms.fields

import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import booking.models.InfoQuestionDataModel

abstract class BaseViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    fun setItemVisible(visible: Boolean) {
        // Returns early when the row is already in the requested state, so repeated binds don't
        // reassign layout params.
        if ((itemView.visibility == View.VISIBLE) == visible) return
        if (visible) {
            itemView.visibility = View.VISIBLE
            itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_YES
            itemView.layoutParams = RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT
            )
        } else {
            itemView.visibility = View.GONE
            itemView.importantForAccessibility = View.IMPORTANT_FOR_ACCESSIBILITY_NO
            itemView.layoutParams = RecyclerView.LayoutParams(0, 0)
        }
    }

    abstract fun bind(
        dataModel: InfoQuestionDataModel,
        onValueChanged: ((InfoQuestionDataModel) -> Unit)?,
        onAction: (() -> Unit)?
    )
}
