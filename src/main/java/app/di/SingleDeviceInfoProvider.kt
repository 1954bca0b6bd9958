package app.di

import app.mapper.MessageMapper
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Needs no dependencies; a new mapper is built per call.
 */
internal val SingleDeviceInfoProvider: Function2<Scope, DefinitionParameters, MessageMapper> =
    { _, _ -> MessageMapper() }
