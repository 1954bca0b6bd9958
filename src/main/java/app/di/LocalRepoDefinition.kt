/*
 * Builds an ApiClient on the AssetSectionFactory bound under the name "LocalRepo", so an unnamed
 * AssetSectionFactory binding cannot satisfy this lookup.
 */
package app.di

import app.network.ApiClient
import app.asset.sections.AssetSectionFactory
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named

object LocalRepoDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        ApiClient(
            scope.get(AssetSectionFactory::class, named("LocalRepo"), null)
        )
}
