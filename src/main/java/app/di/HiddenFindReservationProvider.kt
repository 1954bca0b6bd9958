/*
 * Reads the remote "hiddenFindReservation" flag through FirebaseInstanceProvider each time this
 * definition is resolved, so the value is never cached here.
 */
package app.di

import com.google.firebase.ktx.Firebase
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val HiddenFindReservationProvider: Function2<Scope, ParametersHolder, Boolean> =
    { _, _ -> FirebaseInstanceProvider.getBoolean(Firebase, "hiddenFindReservation") }
