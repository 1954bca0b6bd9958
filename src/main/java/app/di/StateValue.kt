/*
 * Supplies RoomStateSource by resolving KeyUseCase from the scope; nothing is constructed here,
 * and parameters are ignored.
 */
package app.di

import app.booking.KeyUseCase
import app.domain.RoomStateSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object StateValue : Function2<Scope, ParametersHolder, RoomStateSource> {
  override fun invoke(_this: Scope, it: ParametersHolder): RoomStateSource =
      _this.get<KeyUseCase>()
}
