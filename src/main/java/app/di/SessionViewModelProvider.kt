package app.di

import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope
import session.SessionViewModel

/**
 * Builds a new SessionViewModel, taking the analytics tracker from the scope.
 */
val SessionViewModelProvider: Function2<Scope, DefinitionParameters, SessionViewModel> =
    { scope, _ -> SessionViewModel(analyticsTracker = scope.get()) }
