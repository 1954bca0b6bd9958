package app.di

import app.booking.ProfileUseCase
import app.datalayer.AnswerRepository
import app.datalayer.ReservationFetcher
import app.ui.util.PreferencesStore
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Same construction as ReservationServiceDefinition; all four copies read the same unnamed String,
 * ReservationFetcher, AnswerRepository and PreferencesStore bindings.
 */
object ReservationServiceAltDefinition : Function2<Scope, DefinitionParameters, Any> {
    override fun invoke(scope: Scope, parameters: DefinitionParameters): Any =
        ProfileUseCase(
            scope.get(String::class, null, null),
            scope.get(ReservationFetcher::class, null, null),
            scope.get(AnswerRepository::class, null, null),
            scope.get(PreferencesStore::class, null, null)
        )
}
