/*
 * Collects names for on-screen messages: two NavigationEvent instances for the positive and
 * negative buttons, which are logged as select_content, and plain strings for terms, loading,
 * error and info messages.
 */
package app.analytics

/**
 * Overrides neither event method, so an instance gets its name and params only from the base
 * defaults, which throw.
 */
class UiMessages : AnalyticsEvent() {

    companion object {
        /**
         * Built as NavigationEvent, so these log select_content with the item names "Positive
         * button" and "Negative button".
         */
        val POSITIVE_BUTTON = NavigationEvent("Positive button")
        val NEGATIVE_BUTTON = NavigationEvent("Negative button")
        /**
         * The remaining entries are Strings, not events, and carry an "Error:" or "Info:" prefix
         * where they name an error or info message.
         */
        val TERMS_AND_CONDITIONS = "Terms and Conditions"
        val FIND_RESERVATION_LOADING = "Find Reservation Loading"
        val CHECK_IN_LOADING = "Check-in Loading"
        val REGISTERING_CARD_LOADING = "Registering Card Loading"
        val CHECKOUT_LOADING = "Checkout Loading"
        val GUEST_REGISTRATION_LOADING = "Guest Registration Loading"
        val ERROR_NO_INTERNET = "Error: No internet connection"
        val ERROR_RESERVATION_NOT_FOUND = "Error: Reservation not found"
        val ERROR_RESERVATION_UNKNOWN = "Error: Reservation unknown"
        val ERROR_RESERVATION_EXPIRED = "Error: Reservation expired"
        val ERROR_RESERVATION_UNAUTHORISED = "Error: Reservation unauthorised"
        val ERROR_CHECK_IN_FAILED = "Error: Check-in failed"
        val ERROR_ROOM_NOT_READY = "Error: Room not ready"
        val ERROR_CHECK_OUT_FAILED = "Error: Check-out failed"
        val ERROR_REGISTERING_SIGNATURE = "Error: Registering signature"
        val ERROR_REGISTERING_PAYMENT = "Error: Registering payment"
        val ERROR_VERIFY_PHONE = "Error: Verify phone"
        val ERROR_SHARE_KEY = "Error: Share key"
        val ERROR_FETCH_SHARED_RESERVATION = "Error: Fetch shared reservation"
        val INFO_CHECK_OUT_SUCCESS = "Info: Check out success"
        val INFO_MANUAL_CHECK_IN_PENDING = "Info: Manual check-in pending"
        val INFO_READY_TO_CHECK_IN = "Info: Ready to check-in?"
        val INFO_KEY_TUTORIAL = "Info: Key tutorial"
        val INFO_CHECKED_IN = "Info: Checked-in"
        val INFO_READY_TO_CHECK_OUT = "Info: Ready to checkout?"
        val INFO_NO_ACTIVE_KEY = "Info: No active key"
        val INFO_PRE_CHECK_IN_COMPLETED = "Info: Pre check-in completed"
        val INFO_BREAKFAST_TICKET = "Info: Breakfast ticket"
    }

}
