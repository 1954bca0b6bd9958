/*
 * Builds a fresh DataLayer on every resolution, filling its three constructor arguments from the
 * scope by their types.
 */
package app.di

import app.datalayer.DataLayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ServiceGatewayFactory: Function2<Scope, ParametersHolder, DataLayer> =
    { scope, _ ->
        DataLayer(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
