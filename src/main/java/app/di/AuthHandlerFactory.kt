package app.di

import app.booking.PaymentUseCase
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * PaymentUseCase needs only the reservation repository, taken from the scope.
 */
val AuthHandlerFactory: Function2<Scope, DefinitionParameters, PaymentUseCase> =
    { scope, _ ->
        PaymentUseCase(reservationRepository = scope.get())
    }
