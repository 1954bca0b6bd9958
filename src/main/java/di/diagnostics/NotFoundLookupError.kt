/*
 * Builds a not-found message for the class and qualifier only when invoked.
 */
package di.diagnostics

import app.key.Qualifier
import app.util.ClassNameCache
import kotlin.reflect.KClass

internal class NotFoundLookupError(
    private val kClass: KClass<*>,
    private val qualifier: Qualifier?
) : Function0<Any> {

    override fun invoke() = "'${ClassNameCache[kClass]}' - q:'$qualifier' not found"
}
