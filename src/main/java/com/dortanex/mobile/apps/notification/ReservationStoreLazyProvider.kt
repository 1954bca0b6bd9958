/*
 * Supplies the PreferencesStore for the messaging service's synchronized lazy field. Each invoke
 * does a new Koin lookup, so the lazy wrapper is what limits resolution to one call.
 */
package com.dortanex.mobile.apps.notification

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.ui.util.PreferencesStore

// Resolves the dependency from Koin without a qualifier or parameters.
class ReservationStoreLazyProvider(private val component: ComponentCallbacks, qualifier: Qualifier?, parameters: ParametersDefinition?) : Function0<PreferencesStore> {
    override fun invoke(): PreferencesStore {
        // If Koin has no definition for PreferencesStore, this lookup throws, and the error
        // appears at the field's first read.
        return component.getKoin().get(PreferencesStore::class, null, null)
    }
}
