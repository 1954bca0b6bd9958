/*
 * Creates a DataLayer from three scope-resolved dependencies, each typed by the DataLayer
 * constructor; parameters are unused.
 */
package app.di

import app.datalayer.DataLayer
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object DependencyFactory : Function2<Scope, ParametersHolder, DataLayer> {
  override fun invoke(_this: Scope, it: ParametersHolder): DataLayer =
      DataLayer(_this.get(), _this.get(), _this.get())
}
