/*
 * Common parent that lets an adapter hold different card layouts and fill any of them through one
 * bind call.
 */
package ui.contentcard

import android.view.View
import androidx.recyclerview.widget.RecyclerView
import com.dortanex.mobile.apps.tellano.datamodel.ContentCardDataModel

abstract class BaseCardViewHolder(view: View) : RecyclerView.ViewHolder(view) {
    abstract fun bind(card: ContentCardDataModel)
}
