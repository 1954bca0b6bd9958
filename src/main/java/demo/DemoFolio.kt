/*
 * An empty USD folio with nothing paid, returned by the demo reservation.
 */
package demo

import com.dortanex.zdk.Folio

class DemoFolio : Folio {

    override fun getWindows(): MutableList<Folio.FolioWindow> = mutableListOf()

    override fun getCurrencyCode(): String = "USD"

    override fun getPaidTotal(): Long = 0
}
