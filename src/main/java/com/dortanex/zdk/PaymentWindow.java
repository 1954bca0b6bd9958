/*
 * Immutable pair of a folio window number and the sum to pay on it, passed in lists to
 * Reservation.registerPayment.
 */
package com.dortanex.zdk;

/**
 * One folio window to pay, with the sum to pay for it.
 */
public class PaymentWindow {
    private final long windowNumber;
    private final long sum;

    public PaymentWindow(long windowNumber, long sum) {
        this.windowNumber = windowNumber;
        this.sum = sum;
    }

    public long getWindowNumber() {
        return windowNumber;
    }

    public long getSum() {
        return sum;
    }
}
