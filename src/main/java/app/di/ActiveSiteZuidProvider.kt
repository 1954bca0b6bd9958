package app.di

import app.ui.util.PreferencesStore
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Yields an empty string, never null, when no active site id has been stored.
 */
internal val ActiveSiteZuidProvider: Function2<Scope, DefinitionParameters, String> =
    { scope, it ->
        val preferencesStore: PreferencesStore = scope.get()
        preferencesStore.preferences.getString("activeSiteZuid", "") ?: ""
    }
