/*
 * Holds an ordered list of values and prints them as DefinitionParameters[...].
 */
package definition

class DefinitionParameters(val _values: List<Any> = ArrayList()) {

    override fun toString() = "DefinitionParameters${_values.toList()}"
}
