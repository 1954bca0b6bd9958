/*
 * A reusable predicate object that is true only for null.
 */
package app.sequences

internal object NullCheckPredicate : Function1<Any?, Boolean> {
    override operator fun invoke(it: Any?): Boolean = it == null
}
