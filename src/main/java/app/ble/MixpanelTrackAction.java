package app.ble;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import d3.e_2;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import kotlin.collections.MapsKt;

public final class MixpanelTrackAction extends Lambda implements Function1 {
    public final AnalyticsTracker tracker;

    public final void trackEvent(Event event) {
        Intrinsics.checkNotNullParameter(event, StringResolver.resolveExtended("", '\u00e0', 'G', '\u0000'));
        Map map = MapsKt.toMutableMap(event.getProperties());
        long h = TimeUnit.MILLISECONDS.toHours(AnalyticsTracker.getTimer(this.tracker).getElapsedMillis());
        map.put(StringResolver.resolveExtended("", 'B', 'o', '\u0001'), h);
        Boolean state = AnalyticsTracker.getStateHolder(this.tracker).getState();
        map.put(StringResolver.resolve("", 'd', '\u0003'), state);
        AnalyticsTracker.getLogger(this.tracker);
        StringResolver.resolve("", '\u00bc', '\u0000');
        Objects.toString(event.getType());
        StringResolver.resolve("", '\u000f', '\u0005');
        MixpanelAPI mixpanelAPI = AnalyticsTracker.getMixpanel(this.tracker);
        String eventName = event.getType().getEventName();
        if (!mixpanelAPI.l()) {
            try {
                JSONObject properties = new JSONObject(map);
                if (!mixpanelAPI.l()) {
                    mixpanelAPI.r(eventName, properties, false);
                }
            } catch (NullPointerException e) {
                e_2.j("", "");
            }
        }
    }

    public MixpanelTrackAction(AnalyticsTracker analyticsTracker) {
        super(1);
        this.tracker = analyticsTracker;
    }

    @Override
    public Object invoke(Object obj) {
        trackEvent((Event) obj);
        return kotlin.Unit.INSTANCE;
    }
}
