package app.di

import app.ui.util.NotificationSetup
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Wraps the scope's shared preferences in a new NotificationSetup.
 */
val PreferencesStoreFactory: Function2<Scope, DefinitionParameters, NotificationSetup> =
    { scope, _ -> NotificationSetup(sharedPrefs = scope.get()) }
