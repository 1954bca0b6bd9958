package app.di

import app.booking.KeyUseCase
import definition.DefinitionParameters
import di.diagnostics.Scope
import app.stay.ReservationInfoUseCase

/**
 * Exposes the KeyUseCase instance as the ReservationInfoUseCase, so both types resolve to it.
 */
internal val SingleKeyManagerProvider: Function2<Scope, DefinitionParameters, ReservationInfoUseCase> =
    { scope, it -> scope.get<KeyUseCase>() }
