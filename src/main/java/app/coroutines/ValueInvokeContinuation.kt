package app.coroutines

import p6.a_2
import u6.d_2
import w6.g_2

/** Continuation that runs [block] with [value] and itself as the continuation on its first resume. */
class ValueInvokeContinuation(
    val completion: d_2<Any?>,
    val block: (Any?, d_2<Any?>) -> Any?,
    val value: Any?
) : g_2(completion) {

    /**
     * 0 unstarted, 1 block invoked, 2 done; resuming again throws.
     */
    var label = 0

    public override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                a_2.T(result)
                // value is passed only here; a later resume just returns the result.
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
