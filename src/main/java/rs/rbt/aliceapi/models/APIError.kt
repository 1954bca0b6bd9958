/*
 * Error whose message is the value string, paired with a numeric code; unkownError uses code -1.
 */
package rs.rbt.aliceapi.models

data class APIError(val code: Int, val value: String): Error(value) {
    companion object {
        val unkownError = APIError(-1, "Unknown error")
    }
}
