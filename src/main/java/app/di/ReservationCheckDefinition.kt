/*
 * Creates a ReservationCheckUseCase over the ReservationCheckService resolved unnamed from the
 * calling scope, and ignores the parameters passed to invoke.
 */
package app.di

import app.datalayer.ReservationCheckService
import checks.ReservationCheckUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReservationCheckDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        ReservationCheckUseCase(
            scope.get(ReservationCheckService::class, null, null)
        )
}
