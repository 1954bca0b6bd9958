package app.di

import app.booking.OfferUseCase
import app.datalayer.OfferRepository
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Takes whichever String is bound without a name, so that unnamed binding feeds OfferUseCase.
 */
object ServiceWithStringDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        OfferUseCase(
            scope.get(String::class, null, null),
            scope.get(OfferRepository::class, null, null)
        )
}
