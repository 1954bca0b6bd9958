/*
 * Builds a TellaNoViewModel from eleven dependencies, each resolved from the Koin scope by its
 * constructor parameter type.
 */
package app.di

import app.tellano.viewmodel.TellaNoViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

internal object CheckoutViewModelFactory : Function2<Scope, ParametersHolder, TellaNoViewModel> {
  /**
   * Only the fourth may be missing, in which case null is passed; the last two resolve by
   * qualifier.
   */
  override fun invoke(_this: Scope, it: ParametersHolder): TellaNoViewModel =
      TellaNoViewModel(
          _this.get(),
          _this.get<String>(),
          _this.get(),
          _this.getOrNull(),
          _this.get(),
          _this.get(),
          _this.get(),
          _this.get(),
          _this.get(),
          _this.get(named("quariDex")),
          _this.get(named("keyApp")),
      )
}
