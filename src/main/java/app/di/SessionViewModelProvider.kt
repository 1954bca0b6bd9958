package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import session.SessionViewModel

/**
 * Builds a new SessionViewModel, taking the analytics tracker from the scope.
 */
val SessionViewModelProvider: Function2<Scope, ParametersHolder, SessionViewModel> =
    { scope, _ -> SessionViewModel(analyticsTracker = scope.get()) }
