/*
 * Builds a BookingViewModel from four unnamed lookups in the calling scope: the analytics tracker,
 * the CustomerSitesSource, the BookingUseCase and the Navigator, in that order. Every dependency
 * comes from the scope, and the parameters passed to invoke are ignored.
 */
package app.di

import app.analytics.AnalyticsTracker
import app.auth.BookingViewModel
import app.auth.CustomerSitesSource
import app.booking.BookingUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.navigation.Navigator

object ReservationViewModelDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        BookingViewModel(
            scope.get(AnalyticsTracker::class, null, null),
            scope.get(CustomerSitesSource::class, null, null),
            scope.get(BookingUseCase::class, null, null),
            scope.get(Navigator::class, null, null)
        )
}
