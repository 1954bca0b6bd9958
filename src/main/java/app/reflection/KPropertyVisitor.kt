package app.reflection

import kotlin.reflect.jvm.internal.KotlinReflectionInternalError

open class KPropertyVisitor(container: kotlin.reflect.jvm.internal.b_2) :
    r7.i_2 {
    @JvmField
    val container: kotlin.reflect.jvm.internal.b_2

    init {
        // The container is set once here, and every object built by g and i receives it.
        this.container = container
    }

    override fun f(descriptor: r7.e0_2, data: Any): Any {
        return i(descriptor, data)
    }

    override fun g(property: r7.c0_2, data: Any): Any {
        // Number of receivers: extension receiver plus dispatch receiver
        val n: Int = (if (((property as u7.f0_2).H == null)) 0 else 1) +
                (if (((property as u7.f0_2).I != null)) 1 else 0)

        if (((property as u7.q0_2).f)) {
            when (n) {
                0 -> return l7.s_2<Any?>(this.container, property)
                1 -> return l7.t_2<Any?, Any?>(this.container, property)
                2 -> return l7.u_2<Any?, Any?, Any?>(this.container, property)
            }
        } else {
            when (n) {
                0 -> return l7.x_2<Any?>(this.container, property)
                1 -> return l7.y_2<Any?, Any?>(this.container, property)
                2 -> return l7.z_2<Any?, Any?, Any?>(this.container, property)
            }
        }

        // Both when blocks are statements over an Int with no else branch, so the function needs
        // this throw to end without a returned value.
        throw KotlinReflectionInternalError("Unsupported property: $property")
    }

    override fun h(descriptor: r7.d0_2, data: Any): Any {
        return i(descriptor, data)
    }

    override fun i(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.e_2, data: Any): Any {
        // Shared target for f, h and j, so those descriptor kinds yield the same l7.r_2 wrapper;
        // data is ignored.
        return l7.r_2(this.container, descriptor)
    }

    override fun j(descriptor: kotlin.reflect.jvm.internal.impl.descriptors.d_2, data: Any): Any {
        return i(descriptor, data)
    }

    /**
     * These overrides ignore both arguments and yield null for their descriptor kinds.
     */
    override fun a(property: r7.q0_2, data: Any?): Any? = null

    override fun b(property: r7.u_2, data: Any?): Any? = null

    override fun c(property: r7.m0_2, data: Any?): Any? = null

    override fun d(property: r7.c_2, data: Any?): Any? = null

    override fun e(property: r7.w_2, data: Any?): Any? = null

    override fun k(property: r7.f0_2, data: Any?): Any? = null

    override fun l(property: r7.a0_2, data: Any?): Any? = null

    override fun m(property: r7.n0_2, data: Any?): Any? = null
}
