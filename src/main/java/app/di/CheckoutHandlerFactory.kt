package app.di

import details.HotelSiteUseCase
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Returns the app.booking HotelSiteUseCase registration for the details HotelSiteUseCase type.
 */
val CheckoutHandlerFactory: Function2<Scope, DefinitionParameters, HotelSiteUseCase> = { scope, params ->
    ServiceLocator.get(scope, params, app.booking.HotelSiteUseCase::class)
}
