package app.ble;

import p6.g_2;

public final class IntEvent extends KeyedEvent {

    public IntEvent(int value) {
        super(Event.Kind.INT_VALUE, new g_2[] { new g_2<>(StringResolver.resolve("", '\u0080', '\u0002'), Integer.valueOf(value)) });
    }
}
