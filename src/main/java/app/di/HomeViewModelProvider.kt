/*
 * Builds a new RegistrationPaymentViewModel on each resolution, drawing nine dependencies from the
 * scope by type and three values by qualifier name.
 */
package app.di

import app.quaridex.viewmodel.RegistrationPaymentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Because the arguments are named, their order is free, but the qualifiers differ from the
 * parameter names: skipPayment takes the "frontDeskVerification" value and checkinDisableTime
 * takes "checkinBlockedHours".
 */
internal val HomeViewModelProvider: Function2<Scope, ParametersHolder, RegistrationPaymentViewModel> =
    { scope, _ ->
        RegistrationPaymentViewModel(
            analyticsService = scope.get(),
            reservationZuid = scope.get(),
            hotelSiteUseCase = scope.get(),
            reservationUseCase = scope.get(),
            profileUseCase = scope.get(),
            keyUseCase = scope.get(),
            cardUseCase = scope.get(),
            paymentUseCase = scope.get(),
            sharedPrefsManager = scope.get(),
            currency = scope.get(named("currency")),
            skipPayment = scope.get(named("frontDeskVerification")),
            checkinDisableTime = scope.get(named("checkinBlockedHours")),
        )
    }
