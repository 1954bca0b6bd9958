/*
 * Koin definition that assembles a DataLayer from its database, mock and ZDK repositories. Each
 * repository is resolved from the scope by the type of its named parameter.
 */
package app.di

import app.datalayer.DataLayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides a [DataLayer].
 */
internal object GuestCheckInDefinition : Function2<Scope, ParametersHolder, DataLayer> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DataLayer {
        return DataLayer(
            databaseRepository = p1.get(),
            mockRepository = p1.get(),
            zdkRepository = p1.get()
        )
    }
}
