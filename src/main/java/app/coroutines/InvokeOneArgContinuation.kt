package app.coroutines

import p6.a_2
import u6.d_2
import w6.g_2

/** Continuation that runs [block] with itself as the continuation on its first resume. */
class InvokeOneArgContinuation(
    val completion: d_2<Any?>,
    val block: (d_2<Any?>) -> Any?
) : g_2(completion) {

    /**
     * 0 unstarted, 1 block invoked, 2 done; later resumes throw.
     */
    var label = 0

    public override fun invokeSuspend(result: Any?): Any? {
        when (label) {
            0 -> {
                label = 1
                a_2.T(result)
                // If block suspends, it later resumes this continuation into label 1.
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
