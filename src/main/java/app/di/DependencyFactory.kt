package app.di

import app.datalayer.DataLayer
import definition.DefinitionParameters
import di.diagnostics.Scope

object DependencyFactory : Function2<Scope, DefinitionParameters, DataLayer> {
  /**
   * All three DataLayer arguments are resolved by type, so each must be registered exactly once.
   */
  override fun invoke(_this: Scope, it: DefinitionParameters): DataLayer =
      DataLayer(_this.get(), _this.get(), _this.get())
}
