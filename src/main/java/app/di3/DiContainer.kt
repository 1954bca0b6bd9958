/*
 * Loads lists of InstanceRegistry modules into two registries, then handles their eager instances.
 * loadModules first gives each module to scopeRegistry with the override flag and gathers its
 * eagerInstances into scopeRegistry.c. Next it copies every module's definitions into
 * instanceRegistry. Last it passes the gathered set to scopeRegistry.b and empties it.
 */
package app.di3

import androidx.viewpager2.widget.d_2
import app.callbacks.AnalyticsEvent
import logging.LogLevel
import logging.Logger
import logging.NoOpLogger
import registry.InstanceRegistry
import store.InstanceStore
import timing.measure

class DiContainer {
    val instanceRegistry: InstanceStore =
        InstanceStore(this)
    val scopeRegistry: d_2 =
        d_2(this)

    init {
        AnalyticsEvent(this)
    }

    /**
     * Starts as NoOpLogger; the timed branch in loadModules only runs after a logger with DEBUG
     * enabled is assigned.
     */
    var logger: Logger = NoOpLogger()

    fun loadModules(modules: List<InstanceRegistry>, allowOverride: Boolean) {
        val obj = scopeRegistry
        for (module in modules) {
            obj.c(module, allowOverride)
            (obj.c as HashSet<Any?>).addAll(module.eagerInstances)
        }
        val obj3 = instanceRegistry
        for (module in modules) {
            obj3.definitions.addAll(module.definitions)
        }
        // Eager instances are created right away; with debug logging the creation is timed
        if (logger.isEnabled(LogLevel.DEBUG)) {
            logger.debug("create eager instances ...")
            var d = measure { clearEagerInstances(scopeRegistry) }
            logger.debug("eager instances created in $d ms")
        } else
            clearEagerInstances(obj)
    }

    /**
     * Emptying the set after the hand-off keeps a later loadModules call from passing the same
     * eager instances again.
     */
    private fun clearEagerInstances(obj: d_2) {
        val obj2 = obj.c as HashSet<Any?>
        obj.b(obj2)
        obj2.clear()
    }
}
