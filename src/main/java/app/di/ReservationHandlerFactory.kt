package app.di

import app.booking.ReservationUseCase
import checkin.GuestSource
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Serves GuestSource requests with the object registered as ReservationUseCase.
 */
val ReservationHandlerFactory: Function2<Scope, DefinitionParameters, GuestSource> = { scope, params -> ServiceLocator.get(scope, params, ReservationUseCase::class) }
