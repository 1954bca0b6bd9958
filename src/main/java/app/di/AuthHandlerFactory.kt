/*
 * Builds a new PaymentUseCase on each resolution, taking its data layer from the scope by type.
 */
package app.di

import app.booking.PaymentUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val AuthHandlerFactory: Function2<Scope, ParametersHolder, PaymentUseCase> =
    { scope, _ ->
        PaymentUseCase(dataLayer = scope.get())
    }
