/*
 * Builds a message only when invoked, telling the reader to look for the class and qualifier in
 * other scopes.
 */
package di.diagnostics

import app.key.Qualifier
import app.util.ClassNameCache
import kotlin.reflect.KClass

internal class OtherScopesLookupError(
    private val kClass: KClass<*>,
    private val qualifier: Qualifier?
) : Function0<Any> {

    override fun invoke() = "'${ClassNameCache[kClass]}' - q:'$qualifier' look in other scopes"
}
