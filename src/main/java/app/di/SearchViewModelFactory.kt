/*
 * Builds a new ReservationDetailsViewModel on each resolution from four dependencies taken from
 * the scope.
 */
package app.di

import app.reservationdetails.viewmodel.ReservationDetailsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The explicit type argument pins reservationUseCase to the ReservationUseCase definition, while
 * the other three arguments are matched by their parameter types.
 */
internal val SearchViewModelFactory: Function2<Scope, ParametersHolder, ReservationDetailsViewModel> =
    { scope, _ ->
        ReservationDetailsViewModel(
            analyticsService = scope.get(),
            reservationZuid = scope.get(),
            reservationUseCase = scope.get<com.dortanex.mobile.apps.domain.usecase.ReservationUseCase>(),
            hotelSiteUseCase = scope.get()
        )
    }
