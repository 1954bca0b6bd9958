/*
 * Koin definition that creates a FendeDorViewModel from fourteen positional scope lookups, with
 * the same arguments in the same order as StartupViewModelDefinition.
 */
package app.di

import app.analytics.AnalyticsTracker
import app.mapper.InfoCardMapper
import app.mapper.ReservationMapper
import app.reservation.model.ReservationListModel
import app.ui.util.PreferencesStore
import app.repository.config.ConfigRepository
import app.repository.ReservationRepository
import app.repository.room.RoomRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named
import fendedor.FendeDorViewModel
import app.booking.HotelSiteUseCase

/**
 * Arguments bind by position, so their order must match the constructor's parameter order. The
 * five qualified lookups take their types from the matching constructor parameters. Each lookup
 * throws if the scope has no matching definition.
 */
internal val CheckinViewModelDefinition: Function2<Scope, ParametersHolder, FendeDorViewModel> =
    { scope, _ ->
        FendeDorViewModel(
            scope.get<AnalyticsTracker>(),
            scope.get<HotelSiteUseCase>(),
            scope.get<RoomRepository>(),
            scope.get<ReservationRepository>(),
            scope.get<ReservationListModel>(),
            scope.get<ReservationMapper>(),
            scope.get<PreferencesStore>(),
            scope.get<ConfigRepository>(),
            scope.get<InfoCardMapper>(),
            scope.get(named("frontDeskVerification")),
            scope.get(named("showTerms")),
            scope.get(named("quariDex")),
            scope.get(named("stopUnauthorised")),
            scope.get(named("keyApp"))
        )
    }
