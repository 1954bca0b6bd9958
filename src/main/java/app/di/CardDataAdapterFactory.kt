package app.di

import app.api.ApiClient
import app.booking.CardDataAdapter
import definition.DefinitionParameters
import di.diagnostics.Scope

object CardDataAdapterFactory : Function2<Scope, DefinitionParameters, CardDataAdapter> {
  /**
   * The adapter depends only on ApiClient, which must be bound in this scope or a parent.
   */
  override fun invoke(_this: Scope, it: DefinitionParameters): CardDataAdapter =
      CardDataAdapter(_this.get<ApiClient>())
}
