package app.di

import app.datalayer.DataLayer
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Creates a new DataLayer from three scope lookups by parameter type.
 */
val RoomGatewayFactory: Function2<Scope, DefinitionParameters, DataLayer> =
    { scope, _ ->
        DataLayer(
            scope.get(),
            scope.get(),
            scope.get()
        )
    }
