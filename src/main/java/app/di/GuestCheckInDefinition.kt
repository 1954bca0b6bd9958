package app.di

import app.datalayer.DataLayer
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides a [DataLayer].
 */
internal object GuestCheckInDefinition : Function2<Scope, DefinitionParameters, DataLayer> {
    /**
     * All three repositories are resolved by type from the scope, so each must be registered
     * there.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): DataLayer {
        return DataLayer(
            databaseRepository = p1.get(),
            guestRepository = p1.get(),
            zdkRepository = p1.get()
        )
    }
}
