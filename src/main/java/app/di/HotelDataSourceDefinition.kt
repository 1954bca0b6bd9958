package app.di

import app.booking.ReservationUseCase
import definition.DefinitionParameters
import di.diagnostics.Scope
import app.repository.reservation.HotelDataSource

/**
 * Hands out the ReservationUseCase binding as HotelDataSource instead of constructing a separate
 * object.
 */
object HotelDataSourceDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        scope.get<HotelDataSource>(ReservationUseCase::class, null, null)
}
