/*
 * Serves ReservationSyncSource with the scope's KeyUseCase instance, creating no object of its
 * own.
 */
package app.di

import app.booking.KeyUseCase
import app.repository.reservation.ReservationSyncSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ReservationSourceFactory: Function2<Scope, ParametersHolder, ReservationSyncSource> = { scope, params -> scope.get(KeyUseCase::class) }
