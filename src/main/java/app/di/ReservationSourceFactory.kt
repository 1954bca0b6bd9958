package app.di

import app.booking.KeyUseCase
import app.repository.reservation.ReservationSyncSource
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Serves ReservationSyncSource requests with the object registered as KeyUseCase.
 */
val ReservationSourceFactory: Function2<Scope, DefinitionParameters, ReservationSyncSource> = { scope, params -> ServiceLocator.get(scope, params, KeyUseCase::class) }
