package app.di

import app.analytics.AnalyticsTracker
import app.tellano.viewmodel.ProfileViewModel
import definition.DefinitionParameters
import di.diagnostics.Scope
import domain.ProfileRepository
import app.repository.reservation.HotelDataSource
import lookup.KoinAccess

/**
 * Argument order must match the ProfileViewModel constructor: the two Boolean flags share a type,
 * so swapping them still compiles and only their names tell them apart.
 */
object CheckoutViewModelDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        ProfileViewModel(
            scope.get(AnalyticsTracker::class, null, null),
            scope.get(ProfileRepository::class, null, null),
            scope.get(HotelDataSource::class, null, null),
            scope.get(Boolean::class, KoinAccess.stringKey("phoneNumberEditable"), null),
            scope.get(Boolean::class, KoinAccess.stringKey("quariDex"), null),
            scope.get(String::class, KoinAccess.stringKey("activeSiteZuid"), null)
        )
}
