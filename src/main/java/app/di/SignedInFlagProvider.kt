/*
 * Supplies the stored signed-in flag from preferences as a Boolean.
 */
package app.di

import app.ui.util.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Returns false when the key has never been written.
 */
internal val SignedInFlagProvider: Function2<Scope, ParametersHolder, Boolean> =
    { scope, it ->
        val preferencesStore: PreferencesStore = scope.get()
        preferencesStore.preferences.getBoolean("signedIn", false)
    }
