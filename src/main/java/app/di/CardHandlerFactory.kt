package app.di

import app.booking.HotelSiteUseCase
import checkin.CardHandler
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Serves CardHandler requests with the object registered as HotelSiteUseCase.
 */
val CardHandlerFactory: Function2<Scope, DefinitionParameters, CardHandler> = { scope, params -> ServiceLocator.get(scope, params, HotelSiteUseCase::class) }
