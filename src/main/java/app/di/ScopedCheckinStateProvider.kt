/*
 * Creates a ReservationListModel with the arguments false then true, without reading the scope or
 * the parameters.
 */
package app.di

import app.reservation.model.ReservationListModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * AppScopeDefinition registers this as scoped, so each app scope keeps one instance.
 */
internal val ScopedCheckinStateProvider: Function2<Scope, ParametersHolder, ReservationListModel> =
    { scope, it ->
        ReservationListModel(false, true)
    }
