package app.di

import api.ApiClient
import app.asset.sections.AssetSectionFactory
import definition.DefinitionParameters
import di.diagnostics.Scope
import lookup.KoinAccess

/**
 * ApiClient gets the AssetSectionFactory bound under "LocalRepo", not the unqualified one.
 */
object LocalRepoDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        ApiClient(
            scope.get(AssetSectionFactory::class, KoinAccess.stringKey("LocalRepo"), null)
        )
}
