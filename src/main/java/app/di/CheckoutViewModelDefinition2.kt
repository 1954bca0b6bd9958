/*
 * Koin definition that builds a FindReservationViewModel from five scope lookups.
 */
package app.di

import findreservation.FindReservationViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object CheckoutViewModelDefinition2 :
    Function2<Scope, ParametersHolder, FindReservationViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): FindReservationViewModel {
        // These lookups carry no qualifier or names, so each one is matched only by the parameter
        // type at its position.
        return FindReservationViewModel(
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
            p1.get(),
        )
    }
}
