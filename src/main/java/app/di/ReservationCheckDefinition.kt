package app.di

import app.datalayer.ReservationCheckService
import checks.ReservationCheckUseCase
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * ReservationCheckUseCase depends only on the unnamed ReservationCheckService binding; parameters
 * are ignored.
 */
object ReservationCheckDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        ReservationCheckUseCase(
            scope.get(ReservationCheckService::class, null, null)
        )
}
