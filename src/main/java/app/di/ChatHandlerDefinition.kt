/*
 * Koin definition that exposes the scope's MessageRepository instance under the ChatHandler type,
 * reusing that object instead of building a new one.
 */
package app.di

import checkin.CheckinSource as ChatHandler
import messaging.MessageRepository as ChatRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the chat handler backed by [ChatRepository].
 */
internal object ChatHandlerDefinition : Function2<Scope, ParametersHolder, ChatHandler> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ChatHandler {
        // The cast throws ClassCastException unless that repository also implements CheckinSource.
        return p1.get<ChatRepository>() as ChatHandler
    }
}
