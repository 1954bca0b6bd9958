package app.visibility

import r7.s0_2
import r7.t0_2

object ProtectedAndPackageVisibility : t0_2("protected_and_package", true) {

    override fun c(): t0_2 {
        return s0_2.g_2.c
    }

    override fun b(): String {
        return "protected/*protected and package*/"
    }

    override fun a(visibility: t0_2): Int? {
        if (this == visibility) {
            return 0;
        }
        // Against s0_2.b_2.c the result is null rather than 1 or -1.
        if (visibility === s0_2.b_2.c) {
            return null;
        }
        return if (s0_2.a.a(visibility)) 1 else -1;
    }
}
