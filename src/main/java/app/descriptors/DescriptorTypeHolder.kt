/*
 * Holds one shared anonymous instance of a_2.a_3<Any>.
 */
package app.descriptors

import kotlin.reflect.jvm.internal.impl.descriptors.a_2

object DescriptorTypeHolder {
    /**
     * JvmField exposes typeToken to Java as a static field with no getter.
     */
    @JvmField
    val typeToken: a_2.a_3<Any> = object : a_2.a_3<Any> {}
}
