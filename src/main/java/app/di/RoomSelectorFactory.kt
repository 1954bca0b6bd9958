package app.di

import app.booking.ReservationUseCase
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope
import payment.PaymentMethodRepository

/**
 * Serves PaymentMethodRepository requests with the object registered as ReservationUseCase.
 */
val RoomSelectorFactory: Function2<Scope, DefinitionParameters, PaymentMethodRepository> = { scope, params ->
    ServiceLocator.get(scope, params, ReservationUseCase::class)
}
