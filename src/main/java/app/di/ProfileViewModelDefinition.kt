package app.di

import app.tellano.viewmodel.RoomKeyViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ProfileViewModelDefinition :
    Function2<Scope, ParametersHolder, RoomKeyViewModel> {
    /**
     * All five dependencies are resolved by type; reservationZuid therefore needs exactly one
     * unqualified binding of its type.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): RoomKeyViewModel {
        return RoomKeyViewModel(
            analyticsTracker = p1.get(),
            reservationZuid = p1.get(),
            hotelUseCase = p1.get(),
            reservationInfoUseCase = p1.get(),
            bookingRepository = p1.get(),
        )
    }
}
