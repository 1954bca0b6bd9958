/*
 * Exposes whatever KeyUseCase the scope returns under the ReservationInfoUseCase type, so lookups
 * of either type reach it.
 */
package app.di

import app.booking.KeyUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.domain.ReservationInfoUseCase

internal val SingleKeyManagerProvider: Function2<Scope, ParametersHolder, ReservationInfoUseCase> =
    { scope, it -> scope.get<KeyUseCase>() }
