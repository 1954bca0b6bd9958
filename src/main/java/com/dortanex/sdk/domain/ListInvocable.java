/*
 * Defers one argument-free call on a stored List. Variant 0 uploads it through
 * Key.uploadRawLocalKeys and 1 through Key.uploadLocalKeyObjects; any other value builds a bundle
 * with Dortanex.buildSelectMultipleReservationBundle.
 */
package com.dortanex.sdk.domain;

import java.util.List;
import kotlin.jvm.functions.Function0;

// Dispatches to the target chosen by variant.
public final class ListInvocable implements Function0 {
    public final int variant;
    public final List list;

    public ListInvocable(List list, int variant) {
        this.variant = variant;
        this.list = list;
    }

    @Override
    public final Object invoke() {
        switch (this.variant) {
            case 0:
                return Key.uploadRawLocalKeys(this.list);
            case 1:
                return Key.uploadLocalKeyObjects(this.list);
            default:
                return Dortanex.buildSelectMultipleReservationBundle(this.list);
        }
    }
}
