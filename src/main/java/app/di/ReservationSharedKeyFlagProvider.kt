package app.di

import app.ui.util.PreferencesStore
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Reads the stored shared-key flag; defaults to false when it has never been written.
 */
internal val ReservationSharedKeyFlagProvider: Function2<Scope, DefinitionParameters, Boolean> =
    { scope, it ->
        val preferencesStore: PreferencesStore = scope.get()
        preferencesStore.preferences.getBoolean("reservationSharedKey", false)
    }
