/*
 * Declares the app scope: a FendeDorViewModel built by StartupViewModelDefinition, and one
 * ReservationListModel kept for each scope instance.
 */
package app.di

import app.reservation.model.ReservationListModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.ScopeDSL
import fendedor.FendeDorViewModel

val AppScopeDefinition: ScopeDSL.() -> Unit = {
    viewModel<FendeDorViewModel>(
        definition = StartupViewModelDefinition,
    )

    scoped<ReservationListModel>(
        definition = ScopedCheckinStateProvider,
    )
}
