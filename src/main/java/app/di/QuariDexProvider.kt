package app.di

import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Reads the remote "quariDex" flag when this definition is resolved.
 */
val QuariDexProvider: Function2<Scope, ParametersHolder, Boolean> =
    { _, _ -> FirebaseInstanceProvider.getBoolean(Firebase, "quariDex") }
