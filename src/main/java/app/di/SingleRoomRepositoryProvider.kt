/*
 * Returns the scope's KeyUseCase wherever a ReservationRepository is requested, so both types
 * share that object.
 */
package app.di

import app.booking.KeyUseCase
import app.repository.ReservationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SingleRoomRepositoryProvider: Function2<Scope, ParametersHolder, ReservationRepository> =
    { scope, it ->
        scope.get<KeyUseCase>()
    }
