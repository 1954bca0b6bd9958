/*
 * Builds a new ReservationUseCase on each resolution from eleven dependencies matched by type plus
 * the "frontDeskVerification" and "checkinBlockedHours" qualified values.
 */
package app.di

import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.qualifier.named
import org.koin.core.scope.Scope

/**
 * Unnamed calls take their type from the slot they fill, so the two named lookups must stay at the
 * parameters whose types match those definitions.
 */
internal val CheckinViewModelFactory: Function2<Scope, ParametersHolder, ReservationUseCase> =
    { scope, _ ->
        ReservationUseCase(
            scope.get(),
            scope.get(),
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
            scope.get(named("checkinBlockedHours"))
        )
    }
