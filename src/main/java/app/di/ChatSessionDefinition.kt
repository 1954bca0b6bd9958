package app.di

import app.chat.ChatRepository
import app.domain.ChatRoomStore
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides the chat room store backed by [ChatRepository].
 */
internal object ChatSessionDefinition : Function2<Scope, DefinitionParameters, ChatRoomStore> {
    /**
     * The cast throws ClassCastException if the registered ChatRepository does not implement
     * ChatRoomStore.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ChatRoomStore {
        return p1.get<ChatRepository>() as ChatRoomStore
    }
}
