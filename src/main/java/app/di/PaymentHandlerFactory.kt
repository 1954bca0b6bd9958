package app.di

import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope
import payment.HotelSiteUseCase

/**
 * Returns the app.booking HotelSiteUseCase registration in place of the payment HotelSiteUseCase
 * type.
 */
val PaymentHandlerFactory: Function2<Scope, DefinitionParameters, HotelSiteUseCase> = { scope, params ->
    ServiceLocator.get(scope, params, app.booking.HotelSiteUseCase::class)
}
