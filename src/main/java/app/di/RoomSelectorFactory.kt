/*
 * Serves PaymentMethodRepository with the scope's ReservationUseCase instance, so both requests
 * resolve through the same use-case definition.
 */
package app.di

import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.payment.PaymentMethodRepository

val RoomSelectorFactory: Function2<Scope, ParametersHolder, PaymentMethodRepository> = { scope, params ->
    scope.get(ReservationUseCase::class)
}
