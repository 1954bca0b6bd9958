/*
 * Callback that asks the activity's navigator to show home with false, ignores its argument and
 * leaves the activity open.
 */
package app.reservation.handlers

import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import kotlin.jvm.functions.Function1
import app.navigation.Navigator

class ResetSessionAction(val activity: FendeDorActivity) : Function1<Void?, Unit> {
    override fun invoke(result: Void?) {
        (activity.navigator.value as Navigator).showHome(false)
    }
}
