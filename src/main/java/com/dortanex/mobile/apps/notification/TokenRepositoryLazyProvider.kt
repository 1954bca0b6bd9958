/*
 * Supplies the TokenRepository for the messaging service's synchronized lazy field. Each invoke
 * does a new Koin lookup, so the lazy wrapper limits it to one call.
 */
package com.dortanex.mobile.apps.notification

import android.content.ComponentCallbacks
import org.koin.android.ext.android.getKoin
import org.koin.core.parameter.ParametersDefinition
import org.koin.core.qualifier.Qualifier
import repository.TokenRepository

// Resolves the dependency from Koin without a qualifier or parameters.
class TokenRepositoryLazyProvider(private val component: ComponentCallbacks, qualifier: Qualifier?, parameters: ParametersDefinition?) : Function0<TokenRepository> {
    override fun invoke(): TokenRepository {
        // If Koin has no TokenRepository definition, this lookup throws at the field's first read.
        return component.getKoin().get(TokenRepository::class, null, null)
    }
}
