/*
 * Builds a new ChatViewModel on each resolution, filling its four named arguments from the scope
 * by their parameter types.
 */
package app.di

import app.chat.ChatViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

val TermsViewModelFactory: Function2<Scope, ParametersHolder, ChatViewModel> =
    { scope, _ ->
        ChatViewModel(
            analyticsService = scope.get(),
            reservationZuid = scope.get(),
            useCase = scope.get(),
            messageMapper = scope.get(),
        )
    }
