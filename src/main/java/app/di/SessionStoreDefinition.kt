/*
 * Koin definition that constructs a new ZDKRepository on each call. Its applicationContext and
 * sharedPrefsManager arguments are resolved from the scope by type.
 */
package app.di

import app.dortanex.callbacks.ZDKRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the ZDK repository.
 */
internal object SessionStoreDefinition : Function2<Scope, ParametersHolder, ZDKRepository> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ZDKRepository {
        return ZDKRepository(
            applicationContext = p1.get(),
            sharedPrefsManager = p1.get()
        )
    }
}
