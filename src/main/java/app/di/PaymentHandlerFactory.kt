/*
 * Exposes the scope's HotelSiteUseCase definition under this factory, returning its instance
 * instead of building one.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.booking.HotelSiteUseCase

val PaymentHandlerFactory: Function2<Scope, ParametersHolder, HotelSiteUseCase> = { scope, params ->
    scope.get(app.booking.HotelSiteUseCase::class)
}
