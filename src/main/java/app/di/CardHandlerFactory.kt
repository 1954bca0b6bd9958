/*
 * Exposes the scope's HotelSiteUseCase definition as the CardHandler, returning that instance
 * rather than creating one.
 */
package app.di

import app.booking.HotelSiteUseCase
import checkin.CardHandler
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val CardHandlerFactory: Function2<Scope, ParametersHolder, CardHandler> = { scope, params -> scope.get(HotelSiteUseCase::class) }
