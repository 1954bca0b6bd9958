/*
 * Serves requests for RoomRepository by returning whatever the scope resolves for the
 * ReservationUseCase type, unnamed, so both share that binding.
 */
package app.di

import com.dortanex.mobile.apps.domain.usecase.ReservationUseCase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.repository.room.RoomRepository

object RoomRepositoryDefinition : Function2<Scope, ParametersHolder, Any> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): Any =
        scope.get<RoomRepository>(ReservationUseCase::class, null, null)
}
