/*
 * Represents an array of a given element type as a GenericArrayType, naming it by appending
 * brackets to the element's type string.
 */
package app.reflect

import java.lang.reflect.GenericArrayType
import java.lang.reflect.Type

class GenericArrayTypeImpl(private val elementType: Type) : GenericArrayType, Type {
    override fun getGenericComponentType(): Type {
        return elementType
    }

    override fun getTypeName(): String {
        return "${JavaTypes.typeToString(elementType)}[]"
    }

    override fun hashCode(): Int {
        return elementType.hashCode()
    }

    override fun toString(): String {
        return typeName
    }

    /**
     * Equal to any GenericArrayType with an equal component type, which fits the hashCode built
     * from the element type alone.
     */
    override fun equals(other: Any?): Boolean {
        return other is GenericArrayType && elementType == other.genericComponentType
    }
}
