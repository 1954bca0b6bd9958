/*
 * Koin definition that hands out the scope's MessageRepository as the ChatRoomStore type, sharing
 * that same instance.
 */
package app.di

import checkin.CheckinRepository as ChatRoomStore
import messaging.MessageRepository as ChatRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Provides the chat room store backed by [ChatRepository].
 */
internal object ChatSessionDefinition : Function2<Scope, ParametersHolder, ChatRoomStore> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ChatRoomStore {
        // The cast throws ClassCastException unless the resolved repository also implements
        // CheckinRepository.
        return p1.get<ChatRepository>() as ChatRoomStore
    }
}
