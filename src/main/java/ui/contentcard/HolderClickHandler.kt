/*
 * Turns a view click into the holder's hotel callback, ignoring the clicked view and passing the
 * item captured at construction.
 */
package ui.contentcard

import android.view.View
import app.datamodel.HotelListDataModel

class HolderClickHandler(
    val holder: CardViewHolder,
    val item: HotelListDataModel.HotelDataModel
) : (View) -> Unit {
    override fun invoke(v: View) {
        holder.onClickListener(item)
    }
}
