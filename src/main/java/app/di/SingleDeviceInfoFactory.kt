/*
 * Koin factory that returns a new SiteMapper with no dependencies from the scope.
 */
package app.di

import app.mapper.SiteMapper
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal val SingleDeviceInfoFactory: Function2<Scope, ParametersHolder, SiteMapper> =
    { _, _ -> SiteMapper() }
