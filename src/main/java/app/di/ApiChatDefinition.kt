package app.di

import app.api.ApiClient
import app.booking.CardDataAdapter
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides a [CardDataAdapter] built on [ApiClient].
 */
internal object ApiChatDefinition : Function2<Scope, DefinitionParameters, CardDataAdapter> {
    /**
     * Each call builds a new adapter around the ApiClient resolved from the scope.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): CardDataAdapter {
        return CardDataAdapter(p1.get<ApiClient>())
    }
}
