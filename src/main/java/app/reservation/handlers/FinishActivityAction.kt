/*
 * Callback that asks the activity's navigator to show home with true, then closes the activity.
 */
package app.reservation.handlers

import com.dortanex.mobile.apps.fendedor.coordinator.FendeDorActivity
import kotlin.jvm.functions.Function1
import app.navigation.Navigator

class FinishActivityAction(val activity: FendeDorActivity) :
        Function1<Void?, Unit> {
    override fun invoke(result: Void?) {
        (activity.navigator.value as Navigator).showHome(true)

        // The activity is finished only after the showHome call returns.
        activity.finish()
    }
}
