package app.di

import app.booking.CardDataAdapter
import app.network.ApiClient
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Each call builds a new adapter over the shared ApiClient resolved from the scope.
 */
internal val LoginUseCaseFactory: Function2<Scope, DefinitionParameters, CardDataAdapter> =
    { scope, it ->
        CardDataAdapter(apiClient = scope.get<ApiClient>())
    }
