/*
 * Holds a source and a kind, and computes one of three results when invoked. Kinds 0 and 1 act on
 * a z_2 source; any other kind, including the fixed 2 from the u_2 constructor, calls u_2.a_2.
 */
package app.reflection

import app.reflection.u_2
import app.reflection.z_2

class MemberCacheInitializer : (() -> Any?) {
    @JvmField
    val kind: Int
    @JvmField
    val source: Any

    constructor(source: u_2<*, *, *>) {
        this.kind = 2
        this.source = source
    }

    constructor(source: z_2<*, *, *>, kind: Int) {
        this.kind = kind
        this.source = source
    }

    @Suppress("UNCHECKED_CAST")
    override fun invoke(): Any? {
        return when (this.kind) {
            0 -> z_2.a_2(this.source as z_2<Any?, Any?, Any?>)
            1 -> (this.source as z_2<*, *, *>).u()
            else -> u_2.a_2(this.source as u_2<Any?, Any?, Any?>)
        }
    }
}
