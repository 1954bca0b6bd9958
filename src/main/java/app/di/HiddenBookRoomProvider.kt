/*
 * Reads the remote "hiddenBookRoom" flag through FirebaseInstanceProvider each time this
 * definition is resolved.
 */
package app.di

import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val HiddenBookRoomProvider: Function2<Scope, ParametersHolder, Boolean> =
    { _, _ -> FirebaseInstanceProvider.getBoolean(Firebase, "hiddenBookRoom") }
