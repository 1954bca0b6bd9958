package app.visibility

import r7.s0_2
import r7.t0_2

object ProtectedStaticVisibility : t0_2("protected_static", true) {

    override fun c(): t0_2 {
        return s0_2.g_2.c
    }

    override fun b(): String {
        // Rendered as plain protected, with the kind kept in a comment.
        return "protected/*protected static*/"
    }
}
