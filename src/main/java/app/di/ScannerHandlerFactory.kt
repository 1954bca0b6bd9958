package app.di

import app.auth.CustomerSitesSource
import app.booking.HotelSiteUseCase
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Serves CustomerSitesSource requests with the object registered as HotelSiteUseCase.
 */
val ScannerHandlerFactory: Function2<Scope, DefinitionParameters, CustomerSitesSource> = { scope, params -> ServiceLocator.get(scope, params, HotelSiteUseCase::class) }
