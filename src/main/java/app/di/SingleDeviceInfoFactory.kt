package app.di

import app.mapper.SiteMapper
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Needs no dependencies; a new mapper is built per call.
 */
internal val SingleDeviceInfoFactory: Function2<Scope, DefinitionParameters, SiteMapper> =
    { _, _ -> SiteMapper() }
