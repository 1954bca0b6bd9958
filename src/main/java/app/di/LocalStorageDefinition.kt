/*
 * Koin definition that constructs a Navigator from the one dependency the scope resolves for its
 * constructor.
 */
package app.di

import app.navigation.Navigator
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the navigator.
 */
internal object LocalStorageDefinition : Function2<Scope, ParametersHolder, Navigator> {
    override fun invoke(p1: Scope, p2: ParametersHolder): Navigator {
        return Navigator(p1.get())
    }
}
