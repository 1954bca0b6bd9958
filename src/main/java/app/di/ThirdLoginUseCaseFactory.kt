package app.di

import app.booking.CardDataAdapter
import app.network.ApiClient
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Each call builds a new adapter over the ApiClient resolved from the scope.
 */
internal val ThirdLoginUseCaseFactory: Function2<Scope, DefinitionParameters, CardDataAdapter> =
    { scope, _ -> CardDataAdapter(apiClient = scope.get<ApiClient>()) }
