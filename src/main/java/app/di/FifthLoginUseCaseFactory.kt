/*
 * Koin factory that wraps the scope's ApiClient in a new CardDataAdapter and ignores the
 * parameters holder.
 */
package app.di

import app.booking.CardDataAdapter
import app.network.ApiClient
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val FifthLoginUseCaseFactory: Function2<Scope, ParametersHolder, CardDataAdapter> =
    { scope, it ->
        CardDataAdapter(scope.get<ApiClient>())
    }
