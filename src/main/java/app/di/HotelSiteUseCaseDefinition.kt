/*
 * Serves HotelSiteSource by resolving HotelSiteUseCase from the scope, so the instance's lifetime
 * follows that use case's definition.
 */
package app.di

import app.booking.HotelSiteUseCase
import app.usecase.HotelSiteSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HotelSiteUseCaseDefinition : Function2<Scope, ParametersHolder, HotelSiteSource> {
  override fun invoke(_this: Scope, it: ParametersHolder): HotelSiteSource =
      _this.get<HotelSiteUseCase>()
}
