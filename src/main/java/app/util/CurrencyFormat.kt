package app.util

import java.text.NumberFormat
import java.util.Currency
import java.util.Locale

/** An amount in major units in the device locale, with the symbol of [currencyCode]: 260f, "EUR" gives "€260.00". */
fun Float.formatCurrency(currencyCode: String): String =
    NumberFormat.getCurrencyInstance(Locale.getDefault()).apply { currency = Currency.getInstance(currencyCode) }.format(this)
