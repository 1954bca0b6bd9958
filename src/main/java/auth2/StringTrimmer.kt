/*
 * A reusable function object that strips leading and trailing whitespace.
 */
package auth2

object StringTrimmer: (String) -> String{
    override fun invoke(value: String): String = value.trim()
}
