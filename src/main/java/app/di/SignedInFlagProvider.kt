package app.di

import app.ui.util.PreferencesStore
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Reads the stored sign-in flag; defaults to false when it has never been written.
 */
internal val SignedInFlagProvider: Function2<Scope, DefinitionParameters, Boolean> =
    { scope, it ->
        val preferencesStore: PreferencesStore = scope.get()
        preferencesStore.preferences.getBoolean("signedIn", false)
    }
