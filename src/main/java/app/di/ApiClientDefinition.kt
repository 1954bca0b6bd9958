/*
 * Koin definition that returns a newly constructed ReservationMapper, which takes nothing from the
 * scope.
 */
package app.di

import app.mapper.ReservationMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides reservation mapper.
 */
internal object ApiClientDefinition : Function2<Scope, ParametersHolder, ReservationMapper> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ReservationMapper {
        return ReservationMapper()
    }
}
