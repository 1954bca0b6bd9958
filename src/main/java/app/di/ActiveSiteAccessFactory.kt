/*
 * Koin definition that builds a HotelSiteUseCase from the scope: the reservation ZUID by type, the
 * site ZUID under the "activeSiteZuid" qualifier, plus the data layer and the mapper.
 */
package app.di

import app.booking.HotelSiteUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named

internal val ActiveSiteAccessFactory: Function2<Scope, ParametersHolder, HotelSiteUseCase> =
    { scope, it ->
        HotelSiteUseCase(
            activeReservationZuid = scope.get(),
            activeSiteZuid = scope.get(named("activeSiteZuid")),
            dataLayer = scope.get(),
            hotelMapper = scope.get()
        )
    }
