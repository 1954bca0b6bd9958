/*
 * Creates an AboutHotelsViewModel from the analytics tracker and the CustomerSitesSource that the
 * scope resolves, each unnamed, in that constructor order, and ignores the supplied parameters.
 */
package app.di

import app.analytics.AnalyticsTracker
import app.tellano.viewmodel.AboutHotelsViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.auth.CustomerSitesSource

object LocalViewModelDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        AboutHotelsViewModel(
            scope.get(AnalyticsTracker::class, null, null),
            scope.get(CustomerSitesSource::class, null, null)
        )
}
