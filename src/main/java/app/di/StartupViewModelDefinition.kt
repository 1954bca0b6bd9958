/*
 * Koin definition that AppScopeDefinition uses for FendeDorViewModel. It builds the view model
 * from fourteen positional scope lookups.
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
 * Arguments bind by position, so swapping two lookups of compatible types would still compile but
 * pass the wrong value. The five qualified lookups take their types from the constructor, so
 * "showTerms" or "keyApp" must be registered with the matching types. ReservationListModel
 * resolves from the calling scope, which in AppScopeDefinition holds a scoped instance.
 */
internal val StartupViewModelDefinition: Function2<Scope, ParametersHolder, FendeDorViewModel> =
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
