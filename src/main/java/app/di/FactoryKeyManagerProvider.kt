package app.di

import app.booking.ActiveSiteUseCase
import definition.DefinitionParameters
import di.diagnostics.Scope
import app.stay.ActiveSiteSource

/**
 * Returns the ActiveSiteUseCase instance under the ActiveSiteSource type, so both types resolve to
 * it.
 */
internal val FactoryKeyManagerProvider: Function2<Scope, DefinitionParameters, ActiveSiteSource> =
    { scope, it -> scope.get<ActiveSiteUseCase>() }
