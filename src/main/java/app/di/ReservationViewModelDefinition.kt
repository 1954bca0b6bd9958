package app.di

import app.analytics.AnalyticsTracker
import app.auth.AccountRepository
import app.auth.BookingViewModel
import app.auth.CustomerSitesSource
import definition.DefinitionParameters
import di.diagnostics.Scope
import navigation.Navigator

/**
 * BookingViewModel takes four unnamed bindings, Navigator among them; each must be resolvable from
 * this scope for construction to succeed.
 */
object ReservationViewModelDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        BookingViewModel(
            scope.get(AnalyticsTracker::class, null, null),
            scope.get(CustomerSitesSource::class, null, null),
            scope.get(AccountRepository::class, null, null),
            scope.get(Navigator::class, null, null)
        )
}
