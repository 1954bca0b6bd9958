package app.ble;

import android.os.SystemClock;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import kotlin.Pair;

import kotlin.collections.CollectionsKt;

public final class DebounceEventFilter implements EventPlugin {
    private Pair<Long, ConnectionParams> cachedEntry;
    private final Logger logger;
    private final int windowMillis;

    private final ConnectionParams flushWith(DeviceEvent event) {
        ConnectionParams params = null;
        ConnectionParams param;
        Pair<Long, ConnectionParams> entry = this.cachedEntry;
        if (entry != null) {
            param = entry.getSecond();
        } else {
            param = null;
        }

        if (param != null) {
            this.cachedEntry = null;
            params = ConnectionParams.copyDefaults(param, null, 0, 0L, null, 0L, 0L, 0L, null, event.getPrimaryValue(), event.getSecondaryValue(), 255, null);
        } else {
            LogFormat.describe(event);
            StringResolver.resolve("", '0', '\u0000');
        }
        return params;
    }

    private final ConnectionParams replaceCached(ConnectionParams connectionParams) {
        ConnectionParams replaced = null;
        ConnectionParams connectionParams2;
        Pair<Long, ConnectionParams> entry = this.cachedEntry;
        if (entry != null) {
            connectionParams2 = entry.getSecond();
        } else {
            connectionParams2 = null;
        }

        Long elapsedRealtime = SystemClock.elapsedRealtime();
        this.cachedEntry = new Pair<>(elapsedRealtime, connectionParams);
        if (connectionParams2 != null) {
            new StringBuilder(StringResolver.resolve("", 'F', '\u0001')).append(LogFormat.describe(connectionParams2))
                    .append(StringResolver.resolve("", '\u00b1', '\u0002'));
            replaced = connectionParams2;
        }

        return replaced;
    }

    private final boolean isExpired(Pair<Long, ? extends Event> pair2) {
        return SystemClock.elapsedRealtime() > pair2.getFirst() + this.windowMillis;
    }

    @Override // app.ble.EventFilter
    public Iterable<Event> filterEvents(Iterable<? extends Event> snapshot) {
        Intrinsics.checkNotNullParameter(snapshot, StringResolver.resolveExtended("", '\u0092', 'P', '\u0002'));
        ArrayList arrayList = new ArrayList();
        List list = arrayList;
        for (Event event : snapshot) {
            Event filteredEvent = filterEvent(event);
            if (filteredEvent != null) {
                arrayList.add(filteredEvent);
            }
        }
        Pair<Long, ConnectionParams> entry = this.cachedEntry;
        if (entry != null && isExpired(entry)) {
            this.cachedEntry = null;
            list = CollectionsKt.plus(list, entry.getSecond());
        }

        return list;
    }

    public DebounceEventFilter(int i) {
        this.windowMillis = i;
        Logger logger = LoggerFactory.getLogger(DebounceEventFilter.class);
        if (logger != null) {
            this.logger = logger;
        } else {
            Intrinsics.throwNpe();
            throw null;
        }
    }

    public DebounceEventFilter() {
        this(0, 1, null);
    }

    public DebounceEventFilter(int i, int i2, DefaultConstructorMarker e_2Var) {
        this((i2 & 1) != 0 ? 5000 : i);
    }

    public final Logger getLogger() {
        return this.logger;
    }

    public final int getWindowMillis() {
        return this.windowMillis;
    }

    public final Pair<Long, ConnectionParams> getCachedEntry() {
        return this.cachedEntry;
    }

    public final void setCachedEntry(Pair<Long, ConnectionParams> pair2) {
        this.cachedEntry = pair2;
    }

    private final Event filterEvent(Event event) {
        if (event instanceof ConnectionParams) {
            return replaceCached((ConnectionParams) event);
        }
        if (event instanceof DeviceEvent) {
            return flushWith((DeviceEvent) event);
        }
        return event;
    }
}
