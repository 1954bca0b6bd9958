/*
 * Koin definition that assembles a DataLayer from three repositories resolved from the calling
 * scope.
 */
package app.di

import app.datalayer.DataLayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceFactory : Function2<Scope, ParametersHolder, Any> {
    /**
     * Each `get` infers its type from the parameter it fills, and a missing binding fails here.
     */
    override fun invoke(invoke: Scope, parameters: ParametersHolder): Any =
        DataLayer(

            databaseRepository = invoke.get(),
            mockRepository = invoke.get(),
            zdkRepository = invoke.get()
        )

}
