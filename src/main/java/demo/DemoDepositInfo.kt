/*
 * Deposit details fixed at zero amounts in USD for the demo reservation.
 */
package demo

import com.dortanex.zdk.DepositInfo

class DemoDepositInfo : DepositInfo {

    override fun getCurrencyCode(): String = "USD"

    override fun getDepositAmount(): Long = 0

    override fun getPaidTotal(): Long = 0
}
