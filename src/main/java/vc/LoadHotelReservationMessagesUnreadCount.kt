/*
 * Describes a request for a reservation's unread message count, using APIRequest's default HTTP
 * method because none is overridden.
 */
package vc

import rs.rbt.aliceapi.models.APIRequest
import rs.rbt.aliceapi.models.guest.messaging.UnreadMessages

data class LoadHotelReservationMessagesUnreadCount(val hotelId: Int, val hotelReservationUuid: String) :
    APIRequest<UnreadMessages>() {

    override val resourcePath: String =
        "/guest/v1/hotels/$hotelId/reservations/$hotelReservationUuid/messages/unreadCount"
}
