/*
 * Creates a GuestRepository around the Context that the calling scope resolves without a
 * qualifier, and ignores any parameters passed in.
 */
package app.di

import android.content.Context
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.guest.GuestRepository

object ContextBoundDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        GuestRepository(
            scope.get(Context::class, null, null)
        )
}
