/*
 * Holds a latitude and longitude pair, and either Double may be null.
 */
package rs.rbt.aliceapi.models.guest.hotel

data class Coordinates(val lat: Double?, val lon: Double?): Any()
