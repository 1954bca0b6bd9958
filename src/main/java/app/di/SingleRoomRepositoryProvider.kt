package app.di

import app.booking.KeyUseCase
import app.repository.ReservationRepository
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Returns the KeyUseCase instance under the ReservationRepository type, so both types resolve to
 * it.
 */
internal val SingleRoomRepositoryProvider: Function2<Scope, DefinitionParameters, ReservationRepository> =
    { scope, it ->
        scope.get<KeyUseCase>()
    }
