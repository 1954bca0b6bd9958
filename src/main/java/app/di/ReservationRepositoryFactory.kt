/*
 * Serves ReservationRepository with whatever the scope resolves for ReservationUseCase, so both
 * dependencies share that definition's lifetime.
 */
package app.di

import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import app.repository.reservation.ReservationRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ReservationRepositoryFactory: Function2<Scope, ParametersHolder, ReservationRepository> = { scope, params ->
    scope.get(ReservationUseCase::class)
}
