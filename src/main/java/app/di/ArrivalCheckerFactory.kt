/*
 * Exposes the scope's HotelSiteUseCase definition as the ArrivalChecker, returning that instance
 * instead of building a new one.
 */
package app.di

import app.booking.HotelSiteUseCase
import checkin.ArrivalChecker
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ArrivalCheckerFactory: Function2<Scope, ParametersHolder, ArrivalChecker> = { scope, params ->
    scope.get(HotelSiteUseCase::class)
}
