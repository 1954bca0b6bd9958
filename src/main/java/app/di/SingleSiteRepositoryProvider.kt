package app.di

import app.booking.KeyUseCase
import app.repository.siteasset.SiteAssetCleaner
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Exposes the KeyUseCase instance as the SiteAssetCleaner, so both types resolve to it.
 */
internal val SingleSiteRepositoryProvider: Function2<Scope, DefinitionParameters, SiteAssetCleaner> =
    { scope, it -> scope.get<KeyUseCase>() }
