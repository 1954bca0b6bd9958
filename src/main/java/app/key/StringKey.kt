package app.key

/** Named identifier for a resolvable dependency. */
data class StringKey(override val value: String) : Qualifier {

    /**
     * Prints the bare name, so the key reads exactly like the string it wraps.
     */
    override fun toString(): String = value
}
