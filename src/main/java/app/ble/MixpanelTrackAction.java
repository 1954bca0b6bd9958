package app.ble;

import b7.l_2;

import c7.i_2;
import c7.k_2;

import com.mixpanel.android.mpmetrics.n_2;

import d3.e_2;

import java.util.Map;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

import q6.b0_2;

public final class MixpanelTrackAction extends k_2 implements l_2 {
    public final AnalyticsTracker tracker;

    public final void trackEvent(Event event) {
        i_2.f(event, StringResolver.resolveExtended("", '\u00e0', 'G', '\u0000'));
        Map map = b0_2.g0(event.getProperties());
        long h = TimeUnit.MILLISECONDS.toHours(AnalyticsTracker.getTimer(this.tracker).getElapsedMillis());
        map.put(StringResolver.resolveExtended("", 'B', 'o', '\u0001'), h);
        Boolean state = AnalyticsTracker.getStateHolder(this.tracker).getState();
        map.put(StringResolver.resolve("", 'd', '\u0003'), state);
        AnalyticsTracker.getLogger(this.tracker);
        StringResolver.resolve("", '\u00bc', '\u0000');
        Objects.toString(event.getType());
        StringResolver.resolve("", '\u000f', '\u0005');
        n_2 mixpanelAPI = AnalyticsTracker.getMixpanel(this.tracker);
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
        return p6.n_2.a;
    }
}
