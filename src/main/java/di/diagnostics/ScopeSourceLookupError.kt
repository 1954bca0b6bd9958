/*
 * Builds a message only when invoked, pointing to the scope source for the class and qualifier.
 */
package di.diagnostics

import app.key.Qualifier
import app.util.ClassNameCache
import kotlin.reflect.KClass

internal class ScopeSourceLookupError(
    private val kClass: KClass<*>,
    private val qualifier: Qualifier?
) : Function0<Any> {

    override fun invoke() = "'${ClassNameCache[kClass]}' - q:'$qualifier' look at scope source"
}
