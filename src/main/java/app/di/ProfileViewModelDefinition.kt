/*
 * Koin definition that builds a RoomKeyViewModel from five scope lookups, two inferred from
 * parameter types and three given explicit types.
 */
package app.di

import app.tellano.viewmodel.RoomKeyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileViewModelDefinition :
    Function2<Scope, ParametersHolder, RoomKeyViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): RoomKeyViewModel {
        // The explicit type arguments make Koin resolve exactly HotelSiteSource, KeyUseCase and
        // ReservationUseCase, rather than inferring those types from the constructor parameters.
        return RoomKeyViewModel(
            analyticsService = p1.get(),
            activeReservationZuid = p1.get(),
            hotelSiteUseCase = p1.get<app.usecase.HotelSiteSource>(),
            useCase = p1.get<app.booking.KeyUseCase>(),
            reservationUseCase = p1.get<com.dortanex.mobile.apps.domain.usecase.ReservationUseCase>(),
        )
    }
}
