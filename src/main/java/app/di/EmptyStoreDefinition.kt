/*
 * Returns a fresh DefaultHeaderProvider that needs nothing from the scope or from the parameters.
 */
package app.di

import app.asset.sections.DefaultHeaderProvider
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object EmptyStoreDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        DefaultHeaderProvider()
}
