package app.util

import java.text.DecimalFormat

/** An amount in major units with at most two decimals: 125.5f gives "125.5". */
fun Float.formatAmount(): String = DecimalFormat("0.##").format(this)
