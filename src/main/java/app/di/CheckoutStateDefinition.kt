package app.di

import app.reservation.ContentCardBuilder
import app.reservation.ContentRole
import definition.DefinitionParameters
import di.diagnostics.Scope
import lookup.KoinAccess

/**
 * The three Boolean flags differ only by their names "keyApp", "checkout" and "quariDex";
 * swapping them still compiles.
 */
object CheckoutStateDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        ContentCardBuilder(
            scope.get(Boolean::class, KoinAccess.stringKey("keyApp"), null),
            scope.get(ContentRole::class, null, null),
            scope.get(Boolean::class, KoinAccess.stringKey("checkout"), null),
            scope.get(Boolean::class, KoinAccess.stringKey("quariDex"), null)
        )
}
