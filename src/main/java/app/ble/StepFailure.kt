/*
 * Response with status STEP_FAILURE that lists the steps finished before the failure and names the
 * step that failed.
 */
package app.ble

class StepFailure(finishedSteps: List<String>, failedStep: String) :
    ApiResponse(
        Status.STEP_FAILURE,
        Pair(StringDecoder.decode("", '\u0092', '\u0002'), finishedSteps),
        Pair(StringDecoder.decodeKeyed("", '\u001e', '\u00b0', '\u0001'), failedStep)
    ) {
    companion object {
        @JvmField
        val DEFAULT_KEY = StringDecoder.decodeKeyed("", '\u0080', '?', '\u0002')
    }
}
