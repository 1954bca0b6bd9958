package app.di

import app.remoteconfig.getRemoteConfigFlag
import com.google.firebase.ktx.Firebase
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Reads the remote "hiddenFindReservation" flag when this definition is resolved.
 */
val HiddenFindReservationProvider: Function2<Scope, DefinitionParameters, Boolean> =
    { _, _ -> Firebase.getRemoteConfigFlag("hiddenFindReservation") }
