/*
 * A callable that is also a Function, adding inline, infix, operator and external flags.
 */
package app.reflect

interface KFunction<out R> : KCallable<R>, Function<R> {

    override val isSuspend: Boolean
    val isExternal: Boolean
    val isInline: Boolean
    val isInfix: Boolean
    val isOperator: Boolean
}
