package app.di

import app.reservation.model.ReservationListModel
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * The check-in variant: local reservations hidden and the list restricted to check-in.
 */
internal val ScopedCheckinStateProvider: Function2<Scope, DefinitionParameters, ReservationListModel> =
    { scope, it ->
        ReservationListModel(showLocalReservations = false, isForCheckinOnly = true)
    }
