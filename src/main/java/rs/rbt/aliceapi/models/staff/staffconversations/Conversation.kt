/*
 * Holds one conversation's id, ticket id and counts of guest messages, unread messages and
 * internal notes; every field may be null.
 */
package rs.rbt.aliceapi.models.staff.staffconversations

data class Conversation(
    val guestMessages: Int?,
    val guestMessagesUnreadByGuest: Int?,
    val guestMessagesUnreadByStaff: Int?,
    val id: Int?,
    val internalNotes: Int?,
    val ticketId: Int?
)
