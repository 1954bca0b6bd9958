/*
 * Serves the GuestSource dependency with the scope's ReservationUseCase instance instead of a
 * separate implementation.
 */
package app.di

import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import app.repository.booking.GuestSource
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val ReservationHandlerFactory: Function2<Scope, ParametersHolder, GuestSource> = { scope, params -> scope.get(ReservationUseCase::class) }
