package app.di

import app.asset.sections.DefaultHeaderProvider
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Needs nothing from the scope; returns a fresh DefaultHeaderProvider on each call.
 */
object EmptyStoreDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        DefaultHeaderProvider()
}
