/*
 * Creates an OfferUseCase from the unnamed String binding and the OfferRepository in the calling
 * scope; a String registered only under a name will not match.
 */
package app.di

import app.booking.OfferUseCase
import app.datalayer.OfferRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceWithStringDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        OfferUseCase(
            scope.get(String::class, null, null),
            scope.get(OfferRepository::class, null, null)
        )
}
