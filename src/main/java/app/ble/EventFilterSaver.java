package app.ble;

import android.content.SharedPreferences;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter;
import com.google.gson.Gson;

import java.util.Set;

import kotlin.Unit;

public final class EventFilterSaver extends Lambda implements Function1 {
    public final EventFilterProvider provider;

    public EventFilterSaver(EventFilterProvider eventFilterProvider) {
        super(1);
        this.provider = eventFilterProvider;
    }

    public final void onMessage(JsonMessage jsonMessage) {
        Intrinsics.checkNotNullParameter(jsonMessage, StringDecoder.decode("", '\u0089', '\u0001'));
        if (jsonMessage.hasPayload()) {
            EventFilterProvider eventFilterProvider = this.provider;
            Object fromJson = new Gson().fromJson(jsonMessage.getPayload(), ValidEventFilter.class);
            Intrinsics.checkNotNullExpressionValue(fromJson, StringDecoder.decode("", 'U', '\u0004'));
            EventFilterProvider.setEventFilter(eventFilterProvider, (ValidEventFilter) fromJson);
            SharedPreferences.Editor edit = EventFilterProvider.getPreferences(this.provider).edit();
            Set<String> events = EventFilterProvider.getEventFilter(this.provider).getEvents();
            edit.putStringSet(StringDecoder.decodeKeyed("", 'd', '\u0098', '\u0002'), events)
                    .apply();
        }
    }

    @Override
    public Object invoke(Object obj) {
        onMessage((JsonMessage) obj);
        return Unit.INSTANCE;
    }
}
