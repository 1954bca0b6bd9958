/*
 * Koin definition that builds a DataLayer. Named arguments fix which scope-resolved repository
 * fills the database, mock and ZDK slots.
 */
package app.di

import app.datalayer.DataLayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object PreAuthCheckInDefinition : Function2<Scope, ParametersHolder, DataLayer> {
    override fun invoke(p1: Scope, p2: ParametersHolder): DataLayer {
        return DataLayer(
            databaseRepository = p1.get(),
            mockRepository = p1.get(),
            zdkRepository = p1.get()
        )
    }
}
