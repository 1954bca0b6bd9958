package app.di

import app.datalayer.DataLayer
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Same three by-type lookups as the other DataLayer definitions, each giving a new DataLayer.
 */
val AccountGatewayFactory: Function2<Scope, DefinitionParameters, DataLayer> =
    { scope, _ ->
        DataLayer(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
