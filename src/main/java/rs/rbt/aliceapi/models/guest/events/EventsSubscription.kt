/*
 * Holds two URL strings, for long polling and websockets; either may be null.
 */
package rs.rbt.aliceapi.models.guest.events

data class EventsSubscription(val longPollingUrl: String?, val websocketUrl: String?)
