/*
 * Wraps the unnamed DatabaseRepository from the scope in a MessageLayer, which APP_MODULE
 * registers as the singleton returned for MessageStore.
 */
package app.di

import com.dortanex.mobile.apps.messagelayer.MessageLayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import repository.dao.DatabaseRepository

object MessageLayerDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        MessageLayer(
            scope.get(DatabaseRepository::class, null, null)
        )
}
