/*
 * Koin factory that builds a new CardDataAdapter from the scope's ApiClient and ignores any
 * parameters.
 */
package app.di

import app.booking.CardDataAdapter
import app.network.ApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val LoginUseCaseFactory: Function2<Scope, ParametersHolder, CardDataAdapter> =
    { scope, it ->
        CardDataAdapter(scope.get<ApiClient>())
    }
