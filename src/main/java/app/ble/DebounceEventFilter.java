package app.ble;

import android.os.SystemClock;

import androidx.appcompat.widget.l_2;

import c7.e_2;
import c7.i_2;

import java.util.ArrayList;
import java.util.List;

import kc.b_2;
import kc.c_2;

import p6.g_2;

import q6.q_2;

public final class DebounceEventFilter implements EventFilter {
    private g_2<Long, ConnectionParams> cachedEntry;
    private final b_2 logger;
    private final int windowMillis;

    private final ConnectionParams flushWith(DeviceEvent event) {
        ConnectionParams params = null;
        ConnectionParams param;
        g_2<Long, ConnectionParams> entry = this.cachedEntry;
        if (entry != null) {
            param = entry.b;
        } else {
            param = null;
        }

        if (param != null) {
            this.cachedEntry = null;
            params = ConnectionParams.copy$default(param, null, 0, 0L, null, 0L, 0L, 0L, null, event.getPrimaryValue(), event.getSecondaryValue(), 255, null);
        } else {
            LogFormat.describe(event);
            StringResolver.resolve("", '0', '\u0000');
        }
        return params;
    }

    private final ConnectionParams replaceCached(ConnectionParams connectionParams) {
        ConnectionParams replaced = null;
        ConnectionParams connectionParams2;
        g_2<Long, ConnectionParams> entry = this.cachedEntry;
        if (entry != null) {
            connectionParams2 = entry.b;
        } else {
            connectionParams2 = null;
        }

        Long elapsedRealtime = SystemClock.elapsedRealtime();
        this.cachedEntry = new g_2<>(elapsedRealtime, connectionParams);
        if (connectionParams2 != null) {
            l_2.L(StringResolver.resolve("", 'F', '\u0001')).append(LogFormat.describe(connectionParams2))
                    .append(StringResolver.resolve("", '\u00b1', '\u0002'));
            replaced = connectionParams2;
        }

        return replaced;
    }

    private final boolean isExpired(g_2<Long, ? extends Event> pair2) {
        return SystemClock.elapsedRealtime() > pair2.a + this.windowMillis;
    }

    @Override // app.ble.EventFilter
    public Iterable<Event> filterEvents(Iterable<? extends Event> snapshot) {
        i_2.f(snapshot, StringResolver.resolveExtended("", '\u0092', 'P', '\u0002'));
        ArrayList arrayList = new ArrayList();
        List list = arrayList;
        for (Event event : snapshot) {
            Event filteredEvent = filterEvent(event);
            if (filteredEvent != null) {
                arrayList.add(filteredEvent);
            }
        }
        g_2<Long, ConnectionParams> entry = this.cachedEntry;
        if (entry != null && isExpired(entry)) {
            this.cachedEntry = null;
            list = q_2.A0(list, entry.b);
        }

        return list;
    }

    public DebounceEventFilter(int i) {
        this.windowMillis = i;
        b_2 b2 = c_2.b(DebounceEventFilter.class);
        if (b2 != null) {
            this.logger = b2;
        } else {
            i_2.n();
            throw null;
        }
    }

    public DebounceEventFilter() {
        this(0, 1, null);
    }

    public DebounceEventFilter(int i, int i2, e_2 e_2Var) {
        this((i2 & 1) != 0 ? 5000 : i);
    }

    public final b_2 getLogger() {
        return this.logger;
    }

    public final int getWindowMillis() {
        return this.windowMillis;
    }

    public final g_2<Long, ConnectionParams> getCachedEntry() {
        return this.cachedEntry;
    }

    public final void setCachedEntry(g_2<Long, ConnectionParams> pair2) {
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
