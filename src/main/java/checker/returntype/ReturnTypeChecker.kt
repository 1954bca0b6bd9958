/*
 * Checks that a function descriptor's return type equals one built-in Kotlin type, with one
 * singleton per type. The private constructor limits subclasses to the nested objects, each
 * pairing a display name for description with a getter on KotlinBuiltIns.
 */
package checker.returntype

import kotlin.reflect.jvm.internal.impl.builtins.KotlinBuiltIns
import kotlin.reflect.jvm.internal.impl.descriptors.FunctionDescriptor
import kotlin.reflect.jvm.internal.impl.resolve.descriptorUtil.builtIns
import kotlin.reflect.jvm.internal.impl.types.KotlinType

abstract class ReturnTypeChecker private constructor(
    typeName: String,
    private val typeProvider: (KotlinBuiltIns) -> KotlinType
) : ReturnTypeCheck {

    override val description = "must return $typeName"

    override fun invalidMessage(function: FunctionDescriptor): String? {
        return super.invalidMessage(function)
    }

    override fun checkReturnType(function: FunctionDescriptor): Boolean {
        // Compares by KotlinType equality against the builtins obtained from the function itself.
        return function.returnType == typeProvider(function.builtIns)
    }

    object BooleanChecker  : ReturnTypeChecker("Boolean", KotlinBuiltIns::getBooleanType)
    object IntChecker      : ReturnTypeChecker("Int", KotlinBuiltIns::getIntType)
    object UnitChecker     : ReturnTypeChecker("Unit", KotlinBuiltIns::getUnitType)
}
