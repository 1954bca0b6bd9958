package app.di

import app.remoteconfig.getRemoteConfigFlag
import com.google.firebase.ktx.Firebase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads the remote "hiddenFindReservation" flag when this definition is resolved.
 */
val HiddenFindReservationProvider: Function2<Scope, ParametersHolder, Boolean> =
    { _, _ -> Firebase.getRemoteConfigFlag("hiddenFindReservation") }
