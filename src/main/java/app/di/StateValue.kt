package app.di

import app.booking.KeyUseCase
import app.domain.RoomStateSource
import definition.DefinitionParameters
import di.diagnostics.Scope

object StateValue : Function2<Scope, DefinitionParameters, RoomStateSource> {
  /**
   * Exposes the KeyUseCase binding as RoomStateSource, so both names resolve to one instance.
   */
  override fun invoke(_this: Scope, it: DefinitionParameters): RoomStateSource =
      _this.get<KeyUseCase>()
}
