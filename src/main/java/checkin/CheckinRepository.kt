/*
 * One suspending call that starts the chat from the given session details.
 */
package checkin

import alice.AliceApiDetails

/**
 * Starts the chat of the active reservation: the hotel, facility and service ids it talks to.
 */
interface CheckinRepository {
    suspend fun initChat(sessionDetails: AliceApiDetails)
}
