package app.shared

import app.di3.DiContainer

/**
 * Provides a holder for the DiContainer service.
 */
object ServiceHolder {
    /**
     * The dependency injection container instance.
     */
    var service: DiContainer? = null
}
