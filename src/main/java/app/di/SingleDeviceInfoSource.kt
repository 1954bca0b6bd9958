/*
 * Koin factory that returns a new InfoCardMapper and needs nothing from the scope.
 */
package app.di

import app.mapper.InfoCardMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SingleDeviceInfoSource: Function2<Scope, ParametersHolder, InfoCardMapper> =
    { _, _ -> InfoCardMapper() }
