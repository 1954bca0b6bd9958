package app.di

import app.datalayer.DataLayer
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides a [DataLayer].
 */
internal object StayCheckInDefinition : Function2<Scope, DefinitionParameters, DataLayer> {
    /**
     * Builds a new DataLayer each call from the three scoped repositories.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): DataLayer {
        return DataLayer(
            databaseRepository = p1.get(),
            guestRepository = p1.get(),
            zdkRepository = p1.get()
        )
    }
}
