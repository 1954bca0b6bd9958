/*
 * Serves the scope's KeyUseCase as the SiteAssetCleaner, so cleaner lookups reach that object.
 */
package app.di

import app.booking.KeyUseCase
import app.repository.siteasset.SiteAssetCleaner
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SingleSiteRepositoryProvider: Function2<Scope, ParametersHolder, SiteAssetCleaner> =
    { scope, it -> scope.get<KeyUseCase>() }
