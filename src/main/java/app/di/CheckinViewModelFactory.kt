package app.di

import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Every argument is resolved by type except the two named values, which need qualifiers because
 * their plain types would clash.
 */
val CheckinViewModelFactory: Function2<Scope, ParametersHolder, ReservationUseCase> =
    { scope, _ ->
        ReservationUseCase(
            dortanexReservationService = scope.get(),
            guestUpdateWriter = scope.get(),
            keyReservationStore = scope.get(),
            liveReservationRepository = scope.get(),
            reservationFetcher = scope.get(),
            guestReservationLiveSource = scope.get(),
            keyValidationService = scope.get(),
            preferencesStore = scope.get(),
            guestAmenityService = scope.get(),
            noteRepository = scope.get(),
            reservationMapper = scope.get(),
            frontDeskVerification = scope.get(named("frontDeskVerification")),
            checkinBlockedHours = scope.get(named("checkinBlockedHours"))
        )
    }
