package app.di

import app.tellano.viewmodel.TellaNoViewModel
import definition.DefinitionParameters
import org.koin.core.qualifier.named
import di.diagnostics.Scope

/**
 * Arguments resolve by type and position; the fourth may be absent, the last two need qualifiers.
 */
object CheckoutViewModelFactory : Function2<Scope, DefinitionParameters, TellaNoViewModel> {
  override fun invoke(_this: Scope, it: DefinitionParameters): TellaNoViewModel =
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
