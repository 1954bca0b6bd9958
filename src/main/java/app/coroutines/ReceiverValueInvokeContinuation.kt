package app.coroutines

import p6.a_2
import u6.d_2
import u6.f_2
import w6.c_2

/** Continuation with its own context that runs [block] with [value] and itself on its first resume. */
class ReceiverValueInvokeContinuation(
    val completion: d_2<Any?>,
    val coroutineContext: f_2,
    val block: (Any?, d_2<Any?>) -> Any?,
    val value: Any?
) : c_2(completion, coroutineContext) {

    /**
     * Steps match ValueInvokeContinuation; the context comes from coroutineContext, not
     * completion.
     */
    var label = 0

    public override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                a_2.T(result)
                // A suspending block resumes this continuation, landing in label 1 to return.
                return block(value, this)
            }
            1 -> {
                label = 2
                a_2.T(result)
                return result
            }
            else -> error("This coroutine had already completed")
        }
    }
}
