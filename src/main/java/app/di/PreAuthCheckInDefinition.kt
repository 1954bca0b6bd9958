package app.di

import app.datalayer.DataLayer
import definition.DefinitionParameters
import di.diagnostics.Scope

internal object PreAuthCheckInDefinition : Function2<Scope, DefinitionParameters, DataLayer> {
    /**
     * The repositories are resolved by type, so a missing binding fails at this call.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): DataLayer {
        return DataLayer(
            databaseRepository = p1.get(),
            guestRepository = p1.get(),
            zdkRepository = p1.get()
        )
    }
}
