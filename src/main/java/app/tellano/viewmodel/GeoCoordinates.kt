/*
 * Unparsable parts are dropped before counting: "1.5, x, 2" still gives [1.5, 2.0].
 */
package app.tellano.viewmodel

/** A site's "lat,lng" text as [lat, lng]; null when it holds no two numbers. */
fun String.toCoordinates(): DoubleArray? {
    val parts = split(",").mapNotNull { it.trim().toDoubleOrNull() }
    return if (parts.size == 2) parts.toDoubleArray() else null
}
