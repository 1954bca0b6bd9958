package app.di

import app.datalayer.DataLayer
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides a [DataLayer].
 */
internal object RoomCheckInDefinition : Function2<Scope, DefinitionParameters, DataLayer> {
    /**
     * Builds a new DataLayer from the three repositories registered in the scope.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): DataLayer {
        return DataLayer(
            databaseRepository = p1.get(),
            guestRepository = p1.get(),
            zdkRepository = p1.get()
        )
    }
}
