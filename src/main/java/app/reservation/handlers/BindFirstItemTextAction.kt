/*
 * Callback that puts the site name of a list model's first detail into the activity's title text.
 */
package app.reservation.handlers

import app.reservation.model.ReservationListModel
import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import kotlin.jvm.functions.Function1

class BindFirstItemTextAction(val activity: FendeDorActivity) :
        Function1<ReservationListModel, Unit> {

    override fun invoke(model: ReservationListModel) {
        // A null or empty details list sets the title to null.
        activity.binding.titleText.text = model.details?.firstOrNull()?.siteName
    }
}
