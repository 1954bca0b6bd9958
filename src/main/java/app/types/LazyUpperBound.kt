/*
 * Function object that resolves a type parameter's upper bound when invoked, not when constructed.
 * It passes the resolver the flexibility read from the annotation configuration and attributes
 * whose default type comes from the annotations' owner.
 */
package app.types

import typesystem.KotlinType

import kotlin.jvm.internal.Lambda

import descriptors.TypeParameter

import javamodel.TypeParameterConfiguration

import typesystem.Annotations

class LazyUpperBound(
    private val context: LazyContext,
    private val typeParameter: TypeParameter,
    private val typeParameterFromAnnotations: TypeParameterConfiguration,
    private val attr: JavaTypeAttributes,
    private val annotations: Annotations
) : Lambda<KotlinType>(0), Function0<KotlinType> {
    /**
     * If ownerIfDefined is null, defaultType becomes null, overriding any default already in attr.
     * Nothing in this class caches the result, so each invoke calls the resolver again.
     */
    override fun invoke(): KotlinType =
        context.typeResolver.resolveUpperBound(typeParameter, typeParameterFromAnnotations.isFlexible(),
            attr.copy(defaultType = annotations.ownerIfDefined?.defaultType)
        )
}
