package app.di

import app.ui.util.NotificationSetup
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new NotificationSetup on the scope's Context.
 */
val PreferencesStoreFactory: Function2<Scope, ParametersHolder, NotificationSetup> =
    { scope, _ -> NotificationSetup(context = scope.get()) }
