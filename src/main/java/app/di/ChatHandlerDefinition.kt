package app.di

import app.chat.ChatRepository
import app.domain.ChatHandler
import definition.DefinitionParameters
import di.diagnostics.Scope

/**
 * Provides the chat handler backed by [ChatRepository].
 */
internal object ChatHandlerDefinition : Function2<Scope, DefinitionParameters, ChatHandler> {
    /**
     * The cast throws ClassCastException when the resolved ChatRepository does not implement
     * ChatHandler.
     */
    override fun invoke(p1: Scope, p2: DefinitionParameters): ChatHandler {
        return p1.get<ChatRepository>() as ChatHandler
    }
}
