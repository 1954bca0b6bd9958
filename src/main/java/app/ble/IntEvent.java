package app.ble;

import kotlin.Pair;

public final class IntEvent extends ApiResponse {

    public IntEvent(int value) {
        super(Status.INT_VALUE, new Pair[] { new Pair<>(StringResolver.resolve("", '\u0080', '\u0002'), Integer.valueOf(value)) });
    }
}
