/*
 * Two singleton roles, staff or guest, so a when over them needs no else.
 */
package app.reservation

sealed class ContentRole {
    object StaffRole : ContentRole()
    object GuestRole : ContentRole()
}
