package app.di

import app.analytics.AnalyticsTracker
import app.tellano.viewmodel.AboutHotelsViewModel
import definition.DefinitionParameters
import di.diagnostics.Scope
import domain.SitesUseCase

/**
 * Builds a new AboutHotelsViewModel on each call from the unnamed tracker and sites use case
 * bindings.
 */
object LocalViewModelDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        AboutHotelsViewModel(
            scope.get(AnalyticsTracker::class, null, null),
            scope.get(SitesUseCase::class, null, null)
        )
}
