/*
 * Creates a ReservationListModel with the flags reversed from ScopedCheckinStateProvider: true,
 * then false.
 */
package app.di

import app.reservation.model.ReservationListModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each call returns a new instance.
 */
internal val ScopedLocalSessionProvider: Function2<Scope, ParametersHolder, ReservationListModel> =
    { scope, it ->
        ReservationListModel(true, false)
    }
