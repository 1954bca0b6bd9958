/*
 * A type described by a nullable classifier and its list of type argument projections.
 */
package app.reflect

interface KType : Annotated {
    val classifier: KClassifier?

    val arguments: List<KTypeProjection>
}
