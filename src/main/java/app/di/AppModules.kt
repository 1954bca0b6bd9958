package app.di

import app.messaging.MessageStore
import bean.BeanDefinition
import bean.Kind
import dsl.ModuleBuilder
import instance.SingleInstanceFactory
import lookup.KoinAccess
import registry.ScopeDefaults

object AppModules {

    // Registers the message store as a singleton in the root scope.
    val APP_MODULE = ModuleBuilder.module {
        val rootQualifier = ScopeDefaults.rootScopeQualifier
        // Singleton typed as MessageStore, with no name and no secondary types, produced by
        // MessageLayerDefinition.
        val definition = BeanDefinition<Any>(
            rootQualifier,
            MessageStore::class,
            null,
            MessageLayerDefinition,
            Kind.Singleton,
            emptyList()
        )
        val indexKey = KoinAccess.keyOf(definition.primaryType, null, rootQualifier)
        val instanceFactory = SingleInstanceFactory<Any>(definition)
        declare(indexKey, instanceFactory, false)
        // Queued for creation at start only when the module sets createdAtStart.
        if (createdAtStart) {
            eagerInstances.add(instanceFactory)
        }
    }
}
