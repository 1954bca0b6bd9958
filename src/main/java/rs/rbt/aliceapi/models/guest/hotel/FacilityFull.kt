/*
 * Facility record that adds nullable lists of inventories, menus and services, drawn from the
 * staff facility models.
 */
package rs.rbt.aliceapi.models.guest.hotel

import rs.rbt.aliceapi.models.staff.stafffacilities.InventoryFull
import rs.rbt.aliceapi.models.staff.stafffacilities.MenuFull
import rs.rbt.aliceapi.models.staff.stafffacilities.ServiceFull

/**
 * Unlike Facility, the type is non-null, so Kotlin code that builds one must pass a FacilityType.
 */
data class FacilityFull(
    val endTime: String?,
    val group: String?,
    val id: Int?,
    val information: String?,
    val inventories: List<InventoryFull>?,
    val menus: List<MenuFull>?,
    val name: String?,
    val phone: String?,
    val services: List<ServiceFull>?,
    val startTime: String?,
    val type: FacilityType
)
