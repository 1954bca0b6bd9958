package app.di

import app.booking.ReservationUseCase
import definition.DefinitionParameters
import di.diagnostics.Scope
import rooms.RoomRepository

/**
 * Resolves ReservationUseCase and hands that same object out as RoomRepository.
 */
object RoomRepositoryDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        scope.get<RoomRepository>(ReservationUseCase::class, null, null)
}
