package app.di

import app.mapper.InfoCardMapper
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Needs no dependencies; a new mapper is built per call.
 */
internal val SingleDeviceInfoSource: Function2<Scope, DefinitionParameters, InfoCardMapper> =
    { _, _ -> InfoCardMapper() }
