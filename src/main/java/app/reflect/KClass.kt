/*
 * Describes a class by its names and constructors, and checks instances; it is also a declaration
 * container, annotated and a classifier.
 */
package app.reflect

interface KClass<T : Any> : KDeclarationContainer, Annotated, KClassifier {

    val simpleName: String?

    val qualifiedName: String?

    val constructors: Collection<KFunction<T>>

    fun isInstance(value: Any?): Boolean

    override fun hashCode(): Int
}
