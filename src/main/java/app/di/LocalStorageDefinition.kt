package app.di

import app.navigation.Navigator
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides the navigator.
 */
internal object LocalStorageDefinition : Function2<Scope, DefinitionParameters, Navigator> {
    /**
     * The single constructor argument is resolved by type from the scope.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): Navigator {
        return Navigator(p1.get())
    }
}
