/*
 * Immutable bundle describing how a type is used, together with its flexibility,
 * annotation-parameter flag, visited type parameters and default type.
 */
package app.types

import usage.TypeUsage

import typesystem.SimpleType

import descriptors.TypeParameter

data class JavaTypeAttributes(
    val howThisTypeIsUsed: TypeUsage,
    val flexibility: TypeFlexibility = TypeFlexibility.INFLEXIBLE,
    val isForAnnotationParameter: Boolean = false,
    val visitedTypeParameters: Set<TypeParameter>? = null,
    val defaultType: SimpleType? = null
) {
    /**
     * Returns a copy in which every other field, including visitedTypeParameters, carries over
     * unchanged.
     */
    fun withFlexibility(flexibility: TypeFlexibility) = copy(flexibility = flexibility)
}
