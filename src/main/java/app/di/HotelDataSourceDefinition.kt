/*
 * Serves requests for HotelDataSource by returning whatever the scope resolves for the
 * ReservationUseCase type, with no qualifier, so both names share one binding.
 */
package app.di

import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.reservation.HotelDataSource

object HotelDataSourceDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        scope.get<HotelDataSource>(ReservationUseCase::class, null, null)
}
