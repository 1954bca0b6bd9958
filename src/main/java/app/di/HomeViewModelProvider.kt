package app.di

import app.quaridex.viewmodel.RegistrationPaymentViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Currency, front desk verification and blocked hours are pulled by name; the rest resolve by
 * their declared type from the scope.
 */
val HomeViewModelProvider: Function2<Scope, ParametersHolder, RegistrationPaymentViewModel> =
    { scope, _ ->
        RegistrationPaymentViewModel(
            analyticsTracker = scope.get(),
            mailSupport = scope.get(),
            hotelSiteUseCase = scope.get(),
            reservationRepository = scope.get(),
            profileUseCase = scope.get(),
            reservationSyncSource = scope.get(),
            assetResultMapper = scope.get(),
            depositSource = scope.get(),
            preferencesStore = scope.get(),
            currency = scope.get(named("currency")),
            frontDeskVerification = scope.get(named("frontDeskVerification")),
            checkinBlockedHours = scope.get(named("checkinBlockedHours")),
        )
    }
