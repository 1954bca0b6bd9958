package com.dortanex.mobile.apps.maps.datamodel

/**
 * A hotel's place on the map: its coordinates, name, address line and thumbnail image.
 */
data class MapDataModel(
    val lat: Double,
    val lng: Double,
    val siteName: String?,
    val addressText: String?,
    val thumbnailUri: String?
)
