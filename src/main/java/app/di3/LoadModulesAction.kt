/*
 * When invoked, loads its modules into the holder's container, reading the holder's allowOverride
 * at that moment.
 */
package app.di3

import registry.InstanceRegistry

class LoadModulesAction(
    private val holder: ContainerHolder,
    private val modules: List<InstanceRegistry>
) : () -> Unit {
    override fun invoke() {
        val obj = holder.container
        obj.loadModules(modules, holder.allowOverride)
    }
}
