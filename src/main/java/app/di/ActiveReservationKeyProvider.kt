/*
 * Reads the "activeReservationKey" entry from the preferences of the PreferencesStore in the
 * scope, and returns an empty string when that entry is absent or null.
 */
package app.di

import app.ui.util.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ActiveReservationKeyProvider : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        (scope.get<PreferencesStore>(PreferencesStore::class, null, null)
            .preferences.getString("activeReservationKey", "") ?: "")
}
