package app.text

/**
 * A single shared instance, usable wherever a (String) -> Any function is expected.
 */
object AsteriskStripper : (String) -> Any {

    // Drops the "*" that ends a mandatory field's label (kotlin's removeSuffix, obfuscated as s_2.p0).
    override fun invoke(str: String): Any {
        return str.removeSuffix("*")
    }
}
