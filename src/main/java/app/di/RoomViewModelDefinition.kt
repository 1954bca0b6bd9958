package app.di

import app.analytics.AnalyticsTracker
import app.mapper.ReservationMapper
import app.tellano.viewmodel.TellaNoCoordinatorViewModel
import app.ui.util.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.stay.AccessSource
import app.stay.CheckinSource
import app.stay.ChatHandler
import app.stay.GuestSource
import app.stay.RoomSource
import app.stay.RoomStateSource
import org.koin.core.qualifier.named

/**
 * Check-in source is optional: getOrNull passes null when it is not bound, and the view model must
 * handle that. The reservation id is resolved by type, and the six flags and blocked-hours value
 * by qualifier name.
 */
internal val RoomViewModelDefinition: Function2<Scope, ParametersHolder, TellaNoCoordinatorViewModel> =
    { scope, _ ->
        TellaNoCoordinatorViewModel(
            analyticsTracker = scope.get<AnalyticsTracker>(),
            activeReservationZuid = scope.get(),
            roomSource = scope.get<RoomSource>(),
            roomStateSource = scope.get<RoomStateSource>(),
            chatHandler = scope.get<ChatHandler>(),
            guestSource = scope.get<GuestSource>(),
            accessSource = scope.get<AccessSource>(),
            checkinSource = scope.getOrNull<CheckinSource>(),
            preferencesStore = scope.get<PreferencesStore>(),
            reservationMapper = scope.get<ReservationMapper>(),
            isFrontDeskVerificationEnabled = scope.get(named("frontDeskVerification")),
            checkinBlockedHours = scope.get(named("checkinBlockedHours")),
            hasQuariDex = scope.get(named("quariDex")),
            isPaymentRemote = scope.get(named("payment")),
            isFolioOnCheckout = scope.get(named("folioOnCheckout")),
            isKeyApp = scope.get(named("keyApp"))
        )
    }
