package app.di

import app.chat.ChatViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Assembles the chat view model from four scope lookups, none of which needs a qualifier.
 */
val TermsViewModelFactory: Function2<Scope, ParametersHolder, ChatViewModel> =
    { scope, _ ->
        ChatViewModel(
            analyticsTracker = scope.get(),
            chatSupport = scope.get(),
            messageSource = scope.get(),
            messageMapper = scope.get(),
        )
    }
