/*
 * Koin definition that assembles a DataLayer from three repositories looked up by type. Koin
 * throws if any of them is not registered.
 */
package app.di

import app.datalayer.DataLayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides a [DataLayer].
 */
internal object StayCheckInDefinition : Function2<Scope, ParametersHolder, DataLayer> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DataLayer {
        return DataLayer(
            databaseRepository = p1.get(),
            mockRepository = p1.get(),
            zdkRepository = p1.get()
        )
    }
}
