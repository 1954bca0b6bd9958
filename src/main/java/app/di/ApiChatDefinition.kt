/*
 * Koin definition that resolves the scope's ApiClient and wraps it in a new CardDataAdapter each
 * time invoke runs.
 */
package app.di

import app.network.ApiClient
import app.booking.CardDataAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides a [CardDataAdapter] built on [ApiClient].
 */
internal object ApiChatDefinition : Function2<Scope, ParametersHolder, CardDataAdapter> {
    override fun invoke(p1: Scope, p2: ParametersHolder): CardDataAdapter {
        return CardDataAdapter(p1.get<ApiClient>())
    }
}
