/*
 * Wraps an HTTP method string, with shared GET, POST, PUT and DELETE instances; equality compares
 * the string, so APIHTTPMethod("GET") equals get.
 */
package rs.rbt.aliceapi.models

data class APIHTTPMethod(val value: String) {
    companion object {
        val get = APIHTTPMethod("GET")
        val post = APIHTTPMethod("POST")
        val put = APIHTTPMethod("PUT")
        val delete = APIHTTPMethod("DELETE")
    }
}
