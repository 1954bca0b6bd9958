/*
 * Creates a BookingUseCase from the unnamed ReservationService and PreferencesStore in the calling
 * scope, passed in that order; the parameters handed to invoke are not used.
 */
package app.di

import app.auth.ReservationService
import app.booking.BookingUseCase
import app.ui.util.PreferencesStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ReservationGatewayDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        BookingUseCase(
            scope.get(ReservationService::class, null, null),
            scope.get(PreferencesStore::class, null, null)
        )
}
