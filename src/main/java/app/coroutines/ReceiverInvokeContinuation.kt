package app.coroutines

import p6.a_2
import u6.d_2
import u6.f_2
import w6.c_2

/** Continuation with its own context that runs [block] with itself as the continuation on its first resume. */
class ReceiverInvokeContinuation(
    val completion: d_2<Any?>,
    val coroutineContext: f_2,
    val block: (d_2<Any?>) -> Any?
) : c_2(completion, coroutineContext) {

    /**
     * Same steps as InvokeOneArgContinuation, but runs with the given coroutineContext.
     */
    var label = 0

    public override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                a_2.T(result)
                // A suspending block resumes this continuation, reaching label 1.
                return block(this)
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
