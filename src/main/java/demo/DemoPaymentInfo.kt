/*
 * Payment info that always reports itself as not tokenized.
 */
package demo

import com.dortanex.zdk.PaymentInfo

class DemoPaymentInfo : PaymentInfo {
    override fun getIsTokenized(): Boolean? = false
}
