package app.di

import app.reservation.ContentCardBuilder
import app.reservation.ContentRole
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import org.koin.core.qualifier.named

/**
 * The three Boolean flags differ only by their names "keyApp", "checkout" and "quariDex";
 * swapping them still compiles.
 */
object CheckoutStateDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        ContentCardBuilder(
            scope.get(Boolean::class, named("keyApp"), null),
            scope.get(ContentRole::class, null, null),
            scope.get(Boolean::class, named("checkout"), null),
            scope.get(Boolean::class, named("quariDex"), null)
        )
}
