/*
 * Serves requests for BookingRepository by returning whatever the scope resolves for the
 * ReservationUseCase type, unnamed and without parameters, so both share one binding.
 */
package app.di

import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.booking.BookingRepository

object BookingRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        scope.get<BookingRepository>(ReservationUseCase::class, null, null)
}
