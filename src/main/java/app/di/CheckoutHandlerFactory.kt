/*
 * Exposes the scope's HotelSiteUseCase definition under its own type, returning that definition's
 * instance instead of constructing one.
 */
package app.di

import app.booking.HotelSiteUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val CheckoutHandlerFactory: Function2<Scope, ParametersHolder, HotelSiteUseCase> = { scope, params ->
    scope.get(app.booking.HotelSiteUseCase::class)
}
