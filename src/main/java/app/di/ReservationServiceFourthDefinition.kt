/*
 * Yields a ProfileUseCase assembled from the scope's unqualified String, ReservationFetcher,
 * AnswerRepository and PreferencesStore; because the String is unnamed, any named String binding
 * is ignored here.
 */
package app.di

import app.booking.ProfileUseCase
import app.datalayer.AnswerRepository
import app.datalayer.ReservationFetcher
import app.ui.util.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReservationServiceFourthDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        ProfileUseCase(
            scope.get(String::class, null, null),
            scope.get(ReservationFetcher::class, null, null),
            scope.get(AnswerRepository::class, null, null),
            scope.get(PreferencesStore::class, null, null)
        )
}
