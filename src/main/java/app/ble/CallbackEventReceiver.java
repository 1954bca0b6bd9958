package app.ble;

import android.content.Context;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.EventReceiver;

public class CallbackEventReceiver<ListenerType> implements EventReceiver {
    private final EventBus eventManager;
    private ListenerType listener;
    private final EventCallback<ListenerType> callback;
    private final Class<?> eventClass;

    public CallbackEventReceiver(Context context,
                                 Class<?> eventClass,
                                 EventCallback<ListenerType> callback) {
        Intrinsics.checkNotNullParameter(context, StringDecoder.decodeWithSeed("", 'C', 'o', '\0'));
        Intrinsics.checkNotNullParameter(eventClass, StringDecoder.decode("", '[', '\u0001'));
        Intrinsics.checkNotNullParameter(callback, StringDecoder.decode("", '\u0098', '\u0004'));

        this.eventClass = eventClass;
        this.callback = callback;

        EventBus eventInstance = EventBus.getInstance(context.getApplicationContext());

        Intrinsics.checkNotNullExpressionValue(eventInstance, StringDecoder.decodeWithSeed("", '\u00e1', '1', '\0'));
        this.eventManager = eventInstance;
    }

    @Override
    public void onEvent(Object event) {
        Intrinsics.checkNotNullParameter(event, StringDecoder.decode("", '\u008d', '\u0004'));
        final ListenerType listener = this.listener;
        if (null != listener) {
            callback.eventReceived(listener, event);
        }
    }

    public void registerReceiver(ListenerType listener) {
        this.listener = listener;
        eventManager.register(this, eventClass);
    }

    public void unregisterReceiver() {
        this.listener = null;
        eventManager.unregister(this, eventClass);
    }

    public interface EventCallback<T> {
        void eventReceived(T parent, Object event);
    }
}
