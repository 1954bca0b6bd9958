package rs.rbt.aliceapi.models

/**
 * Data class equality means a method built from the same string equals these constants.
 */
data class APIHTTPMethod(val value: String) {
    companion object {
        val Get = APIHTTPMethod("GET")
        val Post = APIHTTPMethod("POST")
        val Put = APIHTTPMethod("PUT")
        val Delete = APIHTTPMethod("DELETE")
    }
}
