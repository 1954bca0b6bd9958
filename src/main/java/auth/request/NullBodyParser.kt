/*
 * Parser that ignores the response body and always returns null.
 */
package auth.request

import auth.network.ResponseParser
import java.io.Reader

class NullBodyParser : ResponseParser<Any> {
    override fun parse(reader: Reader?): Any? {
        return null
    }
}
