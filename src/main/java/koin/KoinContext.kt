package koin

import app.di3.DiContainer
import app.shared.ServiceHolder

/**
 * Exposes the container held by ServiceHolder; any access before it is set throws
 * IllegalStateException.
 */
interface KoinContext {

    /**
     * Guarantees a non-null return value, otherwise throws an exception
     */
    val koin: DiContainer
        get() = ServiceHolder.service
            ?: throw IllegalStateException("KoinApplication has not been started")
}
