package app.di

import app.ui.util.PreferencesStore
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * A missing or null "activeReservationKey" preference becomes an empty string, so the result is
 * never null.
 */
object ActiveReservationKeyProvider : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        (scope.get<PreferencesStore>(PreferencesStore::class, null, null)
            .preferences.getString("activeReservationKey", "") ?: "")
}
