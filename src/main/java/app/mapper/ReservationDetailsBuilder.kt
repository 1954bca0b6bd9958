package app.mapper

/**
 * Built by LoadReservationDetailsCoroutine before it assembles the details model; it is called for
 * nothing else.
 */
internal class ReservationDetailsBuilder
