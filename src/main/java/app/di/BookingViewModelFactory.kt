/*
 * Builds a new FendeDorViewModel on each resolution from nine dependencies matched by type and
 * five values matched by qualifier name.
 */
package app.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope
import fendedor.FendeDorViewModel

/**
 * Each unnamed get() infers its type from the constructor slot it fills, while each named() string
 * must equal the qualifier its definition was registered with.
 */
val BookingViewModelFactory: Function2<Scope, ParametersHolder, FendeDorViewModel> =
    { scope, _ ->
        FendeDorViewModel(
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(),
            scope.get(named("frontDeskVerification")),
            scope.get(named("showTerms")),
            scope.get(named("quariDex")),
            scope.get(named("stopUnauthorised")),
            scope.get(named("keyApp")),
        )
    }
