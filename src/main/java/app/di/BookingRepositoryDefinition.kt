package app.di

import app.booking.ReservationUseCase
import definition.DefinitionParameters
import di.diagnostics.Scope
import domain.BookingRepository

/**
 * Resolves ReservationUseCase and returns it typed as BookingRepository; no new instance is made.
 */
object BookingRepositoryDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        scope.get<BookingRepository>(ReservationUseCase::class, null, null)
}
