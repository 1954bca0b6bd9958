/*
 * Builds an OffersViewModel from the analytics tracker, the OffersUseCase and the
 * OfferListUseCase, each resolved unnamed from the scope. Because each argument is looked up by
 * its own class, passing them in the wrong order fails to compile.
 */
package app.di

import app.analytics.AnalyticsTracker
import app.tellano.viewmodel.OffersViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.usecase.OfferListUseCase
import app.usecase.OffersUseCase

object ViewModelPairDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        OffersViewModel(
            scope.get(AnalyticsTracker::class, null, null),
            scope.get(OffersUseCase::class, null, null),
            scope.get(OfferListUseCase::class, null, null)
        )
}
