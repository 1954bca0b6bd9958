/*
 * Supplies the NotificationSetup for the messaging service's synchronized lazy field. Each invoke
 * does a new Koin lookup, so the lazy wrapper limits it to one call.
 */
package com.dortanex.mobile.apps.notification

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import app.ui.util.NotificationSetup

// Resolves the dependency from Koin without a qualifier or parameters.
class SettingsLazyProvider(private val component: ComponentCallbacks, qualifier: Qualifier?, parameters: ParametersDefinition?) : Function0<NotificationSetup> {
    override fun invoke(): NotificationSetup {
        // If Koin has no NotificationSetup definition, this lookup throws at the field's first
        // read.
        return component.getKoin().get(NotificationSetup::class, null, null)
    }
}
