package app.di

import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import org.koin.core.qualifier.named
import di.diagnostics.Scope
import fendedor.FendeDorViewModel

/**
 * Arguments are positional: the first nine resolve by type and their order must match the
 * constructor, then five named flags follow.
 */
val BookingViewModelFactory: Function2<Scope, DefinitionParameters, FendeDorViewModel> =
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
