/*
 * Koin definition that builds a TellaNoCoordinatorViewModel by named arguments. It mixes typed
 * lookups, an optional CheckinSource and six values looked up by qualifier.
 */
package app.di

import app.analytics.AnalyticsTracker
import app.mapper.ReservationMapper
import app.tellano.viewmodel.TellaNoCoordinatorViewModel
import app.ui.util.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.booking.KeyUseCase
import app.repository.access.AccessSource
import app.repository.reservation.SurveySubmitter
import app.usecase.HotelSiteSource
import checkin.CheckinSource
import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import org.koin.core.qualifier.named

/**
 * chatUseCase uses getOrNull, so a missing CheckinSource definition passes null instead of
 * failing; every other lookup throws when nothing matches. reservationZuid has no qualifier and
 * resolves by its parameter type. Each qualified value reaches a parameter only through the name
 * written here, for example daysBeforeCheckIn takes "checkinBlockedHours" and isDemoMode takes
 * "quariDex". Changing a qualifier here changes which stored value that parameter receives.
 */
internal val RoomViewModelDefinition: Function2<Scope, ParametersHolder, TellaNoCoordinatorViewModel> =
    { scope, _ ->
        TellaNoCoordinatorViewModel(
            analyticsService = scope.get<AnalyticsTracker>(),
            reservationZuid = scope.get(),
            profileUseCase = scope.get<SurveySubmitter>(),
            keyUseCase = scope.get<KeyUseCase>(),
            hotelSiteUseCase = scope.get<HotelSiteSource>(),
            reservationUseCase = scope.get<ReservationUseCase>(),
            cardUseCase = scope.get<AccessSource>(),
            chatUseCase = scope.getOrNull<CheckinSource>(),
            sharedPrefsManager = scope.get<PreferencesStore>(),
            mapper = scope.get<ReservationMapper>(),
            isRegistrationFinished = scope.get(named("frontDeskVerification")),
            daysBeforeCheckIn = scope.get(named("checkinBlockedHours")),
            isDemoMode = scope.get(named("quariDex")),
            isPreCheckIn = scope.get(named("payment")),
            isCheckedOut = scope.get(named("folioOnCheckout")),
            isCheckOutOpen = scope.get(named("keyApp"))
        )
    }
