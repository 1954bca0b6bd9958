/*
 * Holds instance providers keyed by mapping string, plus the qualifiers of scopes declared on this
 * registry. The scope method passes this registry to a ScopeBuilder, so the builder block can
 * register into it.
 */
package app.module

import app.access.KoinAccess
import app.instance.DependencyProvider
import app.instance.InstanceProvider
import app.key.Qualifier
import app.scope.ScopeBuilder

class InstanceRegistry(val root:Boolean=false) {

    var dependencies = hashSetOf<DependencyProvider<*>>()
    val factories = hashMapOf<String,InstanceProvider<*>>()
    val scopes = hashSetOf<Qualifier>()

    fun declare(
        mapping:String,
        factory:InstanceProvider<*>,
        allowOverride:Boolean=false) {
        // A second provider for an existing mapping replaces the earlier one only when
        // allowOverride is true.
        if (allowOverride || !factories.containsKey(mapping)) {
            factories.put(mapping,factory)
        } else {
            // never returns: reports the duplicate mapping by throwing
            KoinAccess.alreadyExists(factory,mapping)
        }
    }

    fun scope(
        qualifier:Qualifier,
        scopeSet:ScopeBuilder.()->Unit) {

        val scopeInstances = ScopeBuilder(qualifier,this)

        scopeSet
            .invoke(scopeInstances)

        // The qualifier is recorded only after the block has run.
        scopes
            .add(qualifier)
    }
}
