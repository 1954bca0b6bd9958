/*
 * Koin definition that assembles a SplashViewModel by named arguments from typed lookups and from
 * values resolved through qualifiers.
 */
package app.di

import app.analytics.AnalyticsTracker
import app.mapper.InfoCardMapper
import app.splash.SplashViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.local.LocalRepository
import app.repository.local.LocalStateSource
import org.koin.core.qualifier.named
import app.booking.HotelSiteUseCase
import app.repository.room.RoomRepository

/**
 * activeReservationZuid has no qualifier, so it resolves by its parameter type. isSignedIn comes
 * from the "signedIn" qualifier and activeSiteZuid from "activeSiteZuid", so definitions must be
 * registered under exactly those names.
 */
internal val HomeViewModelDefinition: Function2<Scope, ParametersHolder, SplashViewModel> =
    { scope, _ ->
        SplashViewModel(
            analyticsTracker = scope.get<AnalyticsTracker>(),
            localRepository = scope.get<LocalRepository>(),
            hoteSource = scope.get<LocalStateSource>(),
            hotelSiteUseCase = scope.get<HotelSiteUseCase>(),
            infoCardMapper = scope.get<InfoCardMapper>(),
            activeReservationZuid = scope.get(),
            isSignedIn = scope.get(named("signedIn")),
            activeSiteZuid = scope.get(named("activeSiteZuid")),
            roomRepository = scope.get<RoomRepository>()
        )
    }
