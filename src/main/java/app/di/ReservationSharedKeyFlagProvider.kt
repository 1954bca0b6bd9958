/*
 * Provides the saved reservation shared-key flag from preferences as a Boolean.
 */
package app.di

import app.ui.util.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A key that was never written reads as false.
 */
internal val ReservationSharedKeyFlagProvider: Function2<Scope, ParametersHolder, Boolean> =
    { scope, it ->
        val preferencesStore: PreferencesStore = scope.get()
        preferencesStore.preferences.getBoolean("reservationSharedKey", false)
    }
