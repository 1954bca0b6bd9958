package app.di

import app.booking.ReservationUseCase
import kotlin.jvm.functions.Function2
import local.LocalRepository
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Serves LocalRepository requests with whatever object is registered as ReservationUseCase.
 */
val BookingHandlerFactory: Function2<Scope, DefinitionParameters, LocalRepository> = { scope, params ->
    ServiceLocator.get(scope, params, ReservationUseCase::class)
}
