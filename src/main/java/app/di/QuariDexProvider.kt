package app.di

import app.remoteconfig.getRemoteConfigFlag
import com.google.firebase.ktx.Firebase
import kotlin.jvm.functions.Function2
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Reads the remote "quariDex" flag when this definition is resolved.
 */
val QuariDexProvider: Function2<Scope, DefinitionParameters, Boolean> =
    { _, _ -> Firebase.getRemoteConfigFlag("quariDex") }
