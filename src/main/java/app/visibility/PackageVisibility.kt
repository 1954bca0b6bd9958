package app.visibility

import r7.s0_2
import r7.t0_2

object PackageVisibility : t0_2("package", false) {

    override fun c(): t0_2 {
        return s0_2.g_2.c
    }

    override fun b(): String {
        return "public/*package*/"
    }

    override fun a(visibility: t0_2): Int? {
        if (this === visibility) {
            return 0;
        }
        // Any other visibility ranks 1 if s0_2.a.a accepts it and -1 otherwise, so this comparison
        // never returns null.
        return if (s0_2.a.a(visibility)) 1 else -1;
    }
}
