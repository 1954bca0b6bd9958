package app.ble;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.mixpanel.android.mpmetrics.MixpanelAPI;

import com.mixpanel.android.util.MPLog;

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
        long h = TimeUnit.MILLISECONDS.toHours(AnalyticsTracker.getDeviceSettings(this.tracker).getUptimeSinceStart());
        map.put(StringResolver.resolveExtended("", 'B', 'o', '\u0001'), h);
        Boolean state = AnalyticsTracker.getConfiguration(this.tracker).isNetworkAvailable();
        map.put(StringResolver.resolve("", 'd', '\u0003'), state);
        AnalyticsTracker.getLogger(this.tracker);
        StringResolver.resolve("", '\u00bc', '\u0000');
        Objects.toString(event.getType());
        StringResolver.resolve("", '\u000f', '\u0005');
        MixpanelAPI mixpanelAPI = AnalyticsTracker.getMixpanel(this.tracker);
        String eventName = event.getType().getName();
        if (!mixpanelAPI.hasOptedOutTracking()) {
            try {
                JSONObject properties = new JSONObject(map);
                if (!mixpanelAPI.hasOptedOutTracking()) {
                    mixpanelAPI.track(eventName, properties);
                }
            } catch (NullPointerException e) {
                MPLog.e("", "");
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
