/*
 * Serves CustomerSitesSource with the scope's HotelSiteUseCase instance rather than building a new
 * source.
 */
package app.di

import app.auth.CustomerSitesSource
import app.booking.HotelSiteUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ScannerHandlerFactory: Function2<Scope, ParametersHolder, CustomerSitesSource> = { scope, params -> scope.get(HotelSiteUseCase::class) }
