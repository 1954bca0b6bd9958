/*
 * Serves the LocalRepository dependency with the scope's ReservationUseCase instance, so both
 * requests resolve through that one use-case definition.
 */
package app.di

import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import app.repository.local.LocalRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val BookingHandlerFactory: Function2<Scope, ParametersHolder, LocalRepository> = { scope, params ->
    scope.get(ReservationUseCase::class)
}
