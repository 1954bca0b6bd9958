package app.di

import app.booking.HotelSiteUseCase
import checkin.ArrivalChecker
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Hands back the instance registered for HotelSiteUseCase, so both types share one object.
 */
val ArrivalCheckerFactory: Function2<Scope, DefinitionParameters, ArrivalChecker> = { scope, params ->
    ServiceLocator.get(scope, params, HotelSiteUseCase::class)
}
