/*
 * A type parameter classifier with a name, upper bounds and a declared variance.
 */
package app.reflect

interface KTypeParameter : KClassifier {
    val name: String

    val upperBounds: List<KType>

    val variance: KVariance
}
