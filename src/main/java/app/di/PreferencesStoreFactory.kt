package app.di

import app.ui.util.NotificationSetup
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Wraps the scope's shared preferences in a new NotificationSetup.
 */
val PreferencesStoreFactory: Function2<Scope, ParametersHolder, NotificationSetup> =
    { scope, _ -> NotificationSetup(sharedPrefs = scope.get()) }
