package app.di

import app.offer.OfferViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Builds a new OfferViewModel, taking the analytics tracker from the scope.
 */
val SessionViewModelProvider: Function2<Scope, ParametersHolder, OfferViewModel> =
    { scope, _ -> OfferViewModel(analyticsService = scope.get()) }
