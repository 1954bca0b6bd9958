/*
 * Builds a ProfileViewModel from an analytics tracker, a profile repository, a hotel data source,
 * two named Boolean flags and a String named "activeSiteZuid", all taken from the calling scope.
 */
package app.di

import app.analytics.AnalyticsTracker
import app.tellano.viewmodel.ProfileViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.profile.ProfileRepository
import app.repository.reservation.HotelDataSource
import org.koin.core.qualifier.named

object CheckoutViewModelDefinition : Function2<Scope, ParametersHolder, Any> {
    /**
     * The two Boolean arguments are matched only by their names "phoneNumberEditable" and
     * "quariDex", so swapping those names still compiles and silently exchanges the flags.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        ProfileViewModel(
            scope.get(AnalyticsTracker::class, null, null),
            scope.get(ProfileRepository::class, null, null),
            scope.get(HotelDataSource::class, null, null),
            scope.get(Boolean::class, named("phoneNumberEditable"), null),
            scope.get(Boolean::class, named("quariDex"), null),
            scope.get(String::class, named("activeSiteZuid"), null)
        )
}
