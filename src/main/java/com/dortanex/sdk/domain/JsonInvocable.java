/*
 * Defers a payment request built from one JsonObject: variant 0 calls Reservation.postMakePayment,
 * and any other value calls Reservation.postRegisterPayment with the same object.
 */
package com.dortanex.sdk.domain;

import com.google.gson.JsonObject;
import kotlin.jvm.functions.Function0;

// Dispatches to the target chosen by variant.
public final class JsonInvocable implements Function0 {
    public final int variant;
    public final JsonObject json;

    public JsonInvocable(JsonObject json, int variant) {
        this.variant = variant;
        this.json = json;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Reservation.postMakePayment(this.json);
            default:
                return Reservation.postRegisterPayment(this.json);
        }
    }
}
