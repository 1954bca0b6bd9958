package app.ble;

import android.content.SharedPreferences;

import b7.l_2;

import c7.i_2;
import c7.k_2;

import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter;
import com.google.gson.Gson;

import java.util.Set;

import p6.n_2;

public final class EventFilterSaver extends k_2 implements l_2 {
    public final EventFilterProvider provider;

    public EventFilterSaver(EventFilterProvider eventFilterProvider) {
        super(1);
        this.provider = eventFilterProvider;
    }

    public final void onMessage(JsonMessage jsonMessage) {
        i_2.f(jsonMessage, StringDecoder.decode("", '\u0089', '\u0001'));
        if (jsonMessage.hasPayload()) {
            EventFilterProvider eventFilterProvider = this.provider;
            Object fromJson = new Gson().fromJson(jsonMessage.getPayload(), ValidEventFilter.class);
            i_2.b(fromJson, StringDecoder.decode("", 'U', '\u0004'));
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
        return n_2.a;
    }
}
