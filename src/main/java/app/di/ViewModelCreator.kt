/*
 * Koin definition that builds a NoReservationViewModel from two dependencies resolved from the
 * scope.
 */
package app.di

import app.tellano.viewmodel.NoReservationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ViewModelCreator : Function2<Scope, ParametersHolder, Any> {
    /**
     * Parameters are ignored, and each call creates a new instance.
     */
    override fun invoke(invoke: Scope, parameters: ParametersHolder): Any =
        NoReservationViewModel(
            analytics = invoke.get(),
            hotelSiteUseCase = invoke.get()
        )

}
