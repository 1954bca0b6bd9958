/*
 * Supplies the saved active site ZUID, read from preferences, as an injectable String.
 */
package app.di

import app.ui.util.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A missing key or a stored null both come out as an empty string.
 */
internal val ActiveSiteZuidProvider: Function2<Scope, ParametersHolder, String> =
    { scope, it ->
        val preferencesStore: PreferencesStore = scope.get()
        preferencesStore.preferences.getString("activeSiteZuid", "") ?: ""
    }
