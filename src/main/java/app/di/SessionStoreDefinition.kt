package app.di

import app.dortanex.callbacks.ZDKRepository
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides the ZDK repository.
 */
internal object SessionStoreDefinition : Function2<Scope, DefinitionParameters, ZDKRepository> {
    /**
     * Both dependencies come from the scope; the context and preferences store must already be
     * registered.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ZDKRepository {
        return ZDKRepository(
            context = p1.get(),
            preferencesStore = p1.get()
        )
    }
}
