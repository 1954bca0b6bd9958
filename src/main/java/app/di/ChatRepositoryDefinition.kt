/*
 * Koin definition that wraps the scope's ApiClient in a new CardDataAdapter. Koin fails the lookup
 * when no ApiClient is registered.
 */
package app.di

import app.network.ApiClient
import app.booking.CardDataAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides a [CardDataAdapter] built on [ApiClient].
 */
internal object ChatRepositoryDefinition : Function2<Scope, ParametersHolder, CardDataAdapter> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CardDataAdapter {
        return CardDataAdapter(p1.get<ApiClient>())
    }
}
