package app.di

import android.content.Context
import definition.DefinitionParameters
import di.diagnostics.Scope
import guest.GuestRepository

/**
 * GuestRepository needs an unqualified Context binding to be resolvable from this scope.
 */
object ContextBoundDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        GuestRepository(
            scope.get(Context::class, null, null)
        )
}
