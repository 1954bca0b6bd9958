package app.di

import app.analytics.AnalyticsTracker
import app.mapper.InfoCardMapper
import app.mapper.ReservationMapper
import app.reservation.model.ReservationListModel
import app.ui.util.PreferencesStore
import app.repository.ConfigRepository
import app.repository.ReservationRepository
import app.repository.RoomRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named
import fendedor.FendeDorViewModel
import app.booking.HotelSiteUseCase

/**
 * Same wiring as the startup definition; the five named flags must be registered, and the list
 * model comes from the scope, so the two definitions resolve the same scoped instance.
 */
internal val CheckinViewModelDefinition: Function2<Scope, ParametersHolder, FendeDorViewModel> =
    { scope, _ ->
        FendeDorViewModel(
            analyticsTracker = scope.get<AnalyticsTracker>(),
            hotelSiteUseCase = scope.get<HotelSiteUseCase>(),
            roomRepository = scope.get<RoomRepository>(),
            repository = scope.get<ReservationRepository>(),
            checkinSourceState = scope.get<ReservationListModel>(),
            reservationMapper = scope.get<ReservationMapper>(),
            preferencesStore = scope.get<PreferencesStore>(),
            configRepository = scope.get<ConfigRepository>(),
            infoCard = scope.get<InfoCardMapper>(),
            isFrontDeskVerificationEnabled = scope.get(named("frontDeskVerification")),
            termsSettings = scope.get(named("showTerms")),
            hasQuariDex = scope.get(named("quariDex")),
            hasStopUnauthorisedAccess = scope.get(named("stopUnauthorised")),
            isKeyApp = scope.get(named("keyApp"))
        )
    }
