/*
 * Describes one parameter of a callable: its kind (instance, extension receiver or value), name,
 * type and flags.
 */
package app.reflect

interface KParameter : Annotated {
    enum class Kind {
        INSTANCE,
        EXTENSION_RECEIVER,
        VALUE
    }

    val kind: Kind

    val isOptional: Boolean

    val isVararg: Boolean

    val name: String?

    val type: KType
}
