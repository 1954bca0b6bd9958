package app.di

import app.mapper.ReservationMapper
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides reservation mapper.
 */
internal object ApiClientDefinition : Function2<Scope, DefinitionParameters, ReservationMapper> {
    /**
     * The mapper takes no dependencies, so each call returns a fresh instance.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ReservationMapper {
        return ReservationMapper()
    }
}
