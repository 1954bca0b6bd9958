/*
 * Builds a lookup message for the class and qualifier only when invoked, pointing to injected
 * parameters.
 */
package di.diagnostics

import app.key.Qualifier
import app.util.ClassNameCache
import kotlin.reflect.KClass

internal class InjectedParamsLookupError(
    private val kClass: KClass<*>,
    private val qualifier: Qualifier?
) : Function0<Any> {

    override fun invoke() = "'${ClassNameCache[kClass]}' - q:'$qualifier' look in injected parameters"
}
