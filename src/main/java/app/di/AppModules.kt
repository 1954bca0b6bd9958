package app.di

import app.messaging.MessageStore
import org.koin.dsl.module

object AppModules {

    // Registers the message store as a singleton in the root scope, typed as MessageStore, with no
    // name, produced by MessageLayerDefinition.
    val APP_MODULE = module {
        single<MessageStore> { MessageLayerDefinition(this, it) as MessageStore }
    }
}
