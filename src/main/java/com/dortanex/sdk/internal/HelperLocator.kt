/*
 * Holds one process-wide instance, made by setup(), that carries a StorageClient, a
 * KeyStorageClient and a map of named helpers. Every static accessor goes through get(), so
 * setup() must run first or NotInitializedException is thrown. register() stores helpers by name
 * and, by default, locks each name against later replacement.
 */
package com.dortanex.sdk.internal

import java.util.Collections
import java.util.concurrent.ConcurrentHashMap

/**
 * A helper class with static functions to globalize different helper classes.
 *
 */
internal class HelperLocator private constructor(val storageClient: StorageClient, val keyStorageClient: KeyStorageClient) {

    private val helpers = ConcurrentHashMap<String, Any>()

    /**
     * Names here cannot be overwritten by a later register() call while a helper is stored under
     * them.
     */
    private val locked = Collections.newSetFromMap(ConcurrentHashMap<String, Boolean>())


    companion object{

        private val TAG = HelperLocator::class.java.simpleName

        private var instance: HelperLocator? = null

        @JvmStatic
        fun setup(storage: StorageClient, keyStorage: KeyStorageClient) {
            // Calling setup again replaces the instance, so all registered helpers and locks are
            // dropped.
            instance = HelperLocator(storage, keyStorage)
        }

        @JvmStatic
        fun get(): HelperLocator {
            if (instance === null) {
                throw NotInitializedException()
            }
            return instance!!
        }

        @JvmStatic
        fun register(name: String, helper: Any, lock: Boolean = true): Boolean {
            get().apply {
                // A locked helper cannot be replaced
                if (helpers[name] != null) {
                    // Example: register("a", x) then register("a", y) returns false and keeps x;
                    // if the first call passed lock = false, y replaces x.
                    if (locked.contains(name)) {
                        return false
                    }
                }

                helpers[name] = helper
                if (lock)
                    locked.add(name)
                return true
            }
        }

        @JvmStatic
        fun fetch(name: String): Any? {
            return get().helpers[name]
        }

        @JvmStatic
        fun keyStorage(): KeyStorageClient {
            return get().keyStorageClient
        }

        @JvmStatic
        fun storage(): StorageClient {
            return get().storageClient
        }
    }
    class NotInitializedException : RuntimeException("You must run setup() before using this locator")




}
