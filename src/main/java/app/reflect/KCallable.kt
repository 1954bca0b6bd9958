/*
 * Describes something callable, invoked positionally or through a parameter map, with its name,
 * parameters, return type, type parameters and modifier flags.
 */
package app.reflect

interface KCallable<out R> : Annotated {
    fun call(vararg args: Any?): R

    fun callBy(args: Map<KParameter, Any?>): R

    val name: String

    val parameters: List<KParameter>

    val returnType: KType

    val typeParameters: List<KTypeParameter>

    val visibility: KVisibility?

    val isAbstract: Boolean

    val isFinal: Boolean

    val isOpen: Boolean

    val isSuspend: Boolean
}
