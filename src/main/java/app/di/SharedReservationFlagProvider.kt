/*
 * Picks a ContentRole from the Boolean bound under the name "sharedReservationFlag".
 */
package app.di

import app.reservation.ContentRole
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named

object SharedReservationFlagProvider : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        if (scope.get<Boolean>(Boolean::class, named("sharedReservationFlag"), null))
            /**
             * A true flag yields StaffRole and a false flag yields GuestRole.
             */
            ContentRole.StaffRole
        else
            ContentRole.GuestRole
}
