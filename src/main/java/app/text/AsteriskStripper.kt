package app.text

import r9.s_2

/**
 * A single shared instance, usable wherever a (String) -> Any function is expected.
 */
object AsteriskStripper : (String) -> Any {

    // Applies the string helper to the value with "*" as its second argument.
    override fun invoke(str: String): Any {
        return s_2.p0(str, "*")
    }
}
