package app.di

import app.booking.ProfileUseCase
import app.datalayer.AnswerRepository
import app.datalayer.ReservationFetcher
import app.ui.util.PreferencesStore
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Third copy of the ProfileUseCase construction; keep its argument order identical to
 * ReservationServiceDefinition, since it uses the same unnamed bindings.
 */
object ReservationServiceThirdDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        ProfileUseCase(
            scope.get(String::class, null, null),
            scope.get(ReservationFetcher::class, null, null),
            scope.get(AnswerRepository::class, null, null),
            scope.get(PreferencesStore::class, null, null)
        )
}
