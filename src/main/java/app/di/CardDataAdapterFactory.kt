/*
 * Creates a CardDataAdapter from the ApiClient registered in the Koin scope, and ignores the
 * passed parameters.
 */
package app.di

import app.network.ApiClient
import app.booking.CardDataAdapter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CardDataAdapterFactory : Function2<Scope, ParametersHolder, CardDataAdapter> {
  override fun invoke(_this: Scope, it: ParametersHolder): CardDataAdapter =
      CardDataAdapter(_this.get<ApiClient>())
}
