/*
 * Holds one DiContainer and the override flag used when modules are loaded into it.
 */
package app.di3

class ContainerHolder {

    val container: DiContainer = DiContainer()

    var allowOverride: Boolean = true
}
