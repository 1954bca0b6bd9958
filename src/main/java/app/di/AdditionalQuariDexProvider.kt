package app.di

import app.remoteconfig.getRemoteConfigFlag
import com.google.firebase.ktx.Firebase
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads the remote "additionalQuariDex" flag each time this definition is resolved.
 */
val AdditionalQuariDexProvider: Function2<Scope, ParametersHolder, Boolean> =
    { _, _ -> Firebase.getRemoteConfigFlag("additionalQuariDex") }
