package app.di

import app.booking.HotelSiteUseCase
import app.domain.HotelSiteSource
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Binds HotelSiteSource to the HotelSiteUseCase already in the graph rather than a new
 * implementation.
 */
object HotelSiteUseCaseDefinition : Function2<Scope, DefinitionParameters, HotelSiteSource> {
  override fun invoke(_this: Scope, it: DefinitionParameters): HotelSiteSource =
      _this.get<HotelSiteUseCase>()
}
