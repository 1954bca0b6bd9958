/*
 * Reads the remote "checkinBlockedHours" value as an Int each time this definition is resolved.
 */
package app.di

import com.google.firebase.ktx.Firebase
import com.google.firebase.remoteconfig.ktx.remoteConfig
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A key absent from Remote Config reads as 0, and toInt keeps only the low 32 bits.
 */
val CheckinBlockedHoursProvider: Function2<Scope, ParametersHolder, Int> =
    { _, _ -> Firebase.remoteConfig.getLong("checkinBlockedHours").toInt() }
