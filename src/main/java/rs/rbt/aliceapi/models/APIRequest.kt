/*
 * Abstract request description, typed by a non-null result type; unless a subclass overrides them,
 * it uses path "/", GET and no body.
 */
package rs.rbt.aliceapi.models

abstract class APIRequest<ReturnType: Any>(open val resourcePath: String = "/", open val httpMethod: APIHTTPMethod = APIHTTPMethod.get
                                           , open val httpBody: Any? = null)
