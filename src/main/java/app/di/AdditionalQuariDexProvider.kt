package app.di

import app.remoteconfig.getRemoteConfigFlag
import com.google.firebase.ktx.Firebase
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Reads the remote "additionalQuariDex" flag each time this definition is resolved.
 */
val AdditionalQuariDexProvider: Function2<Scope, DefinitionParameters, Boolean> =
    { _, _ -> Firebase.getRemoteConfigFlag("additionalQuariDex") }
