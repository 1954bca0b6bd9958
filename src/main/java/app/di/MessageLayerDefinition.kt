package app.di

import com.dortanex.mobile.apps.messagelayer.MessageLayer
import definition.DefinitionParameters
import di.diagnostics.Scope
import repository.dao.DatabaseRepository

/**
 * Wraps the DatabaseRepository in a MessageLayer; AppModules registers this as the singleton
 * MessageStore.
 */
object MessageLayerDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        MessageLayer(
            scope.get(DatabaseRepository::class, null, null)
        )
}
