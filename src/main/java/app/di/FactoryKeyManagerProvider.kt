package app.di

import app.booking.HotelSiteUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.stay.ActiveSiteSource

/**
 * Returns the HotelSiteUseCase instance under the ActiveSiteSource type, so both types resolve to
 * it.
 */
internal val FactoryKeyManagerProvider: Function2<Scope, ParametersHolder, ActiveSiteSource> =
    { scope, it -> scope.get<HotelSiteUseCase>() }
