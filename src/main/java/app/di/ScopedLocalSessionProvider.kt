package app.di

import app.reservation.model.ReservationListModel
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * The local variant: local reservations shown and not limited to check-in, the opposite of the
 * check-in list model.
 */
internal val ScopedLocalSessionProvider: Function2<Scope, DefinitionParameters, ReservationListModel> =
    { scope, it ->
        ReservationListModel(showLocalReservations = true, isForCheckinOnly = false)
    }
