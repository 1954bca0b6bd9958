/*
 * Koin factory that returns a new MessageMapper and needs nothing from the scope.
 */
package app.di

import app.mapper.MessageMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SingleDeviceInfoProvider: Function2<Scope, ParametersHolder, MessageMapper> =
    { _, _ -> MessageMapper() }
