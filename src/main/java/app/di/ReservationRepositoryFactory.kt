package app.di

import app.booking.ReservationUseCase
import app.repository.reservation.ReservationRepository
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Serves ReservationRepository requests with the object registered as ReservationUseCase, so both
 * share state.
 */
val ReservationRepositoryFactory: Function2<Scope, DefinitionParameters, ReservationRepository> = { scope, params ->
    ServiceLocator.get(scope, params, ReservationUseCase::class)
}
