/*
 * Delivers posted event objects on the main thread to receivers registered for the event's exact
 * class. post() queues a message only when that class has subscribers, and the main-looper handler
 * later calls deliver, which looks them up again. One static map, synchronized on itself, holds
 * all subscriptions for the singleton.
 */
package app.ble;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.assaabloy.mobilekeys.api.EventReceiver;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class EventBus {
  private static final Logger LOG = LoggerFactory.getLogger(EventBus.class);
  private static final Object LOCK = new Object();

  private static final Map<Class<?>, Set<EventReceiver>> receivers = new HashMap<>();

  private static EventBus instance;
  private final Handler handler;

  public static class EventMessage {
    public Object payload;

    private EventMessage() {}
  }

  private EventBus(Context context) {
    handler = new Handler(context.getMainLooper()) {
      @Override
      public void handleMessage(Message msg) {
        if (!dispatchFromHandler(EventBus.this, (EventMessage) msg.obj)) {
          // Not delivered to any receiver, fall back to default handling
          super.handleMessage(msg);
        }
      }
    };
  }

  public static boolean dispatchFromHandler(EventBus eventBus, EventMessage msg) {
    return eventBus.deliver(msg);
  }

  public static EventBus getInstance(Context context) {
    synchronized (LOCK) {
      if (instance == null) {
        // The application context is kept so the singleton does not hold on to the caller's
        // context; later calls ignore their context argument.
        instance = new EventBus(context.getApplicationContext());
      }

      return instance;
    }
  }

  private boolean deliver(EventMessage msg) {
    boolean deliveryStatus = false;
    synchronized (receivers) {
      // Lookup is by the payload's exact runtime class, so receivers registered for a superclass
      // or interface are not reached.
      Set<EventReceiver> subscribers = receivers.get(msg.payload.getClass());
      if (subscribers != null && !subscribers.isEmpty()) {
        // Copy so receivers may unregister from within onEvent
        ArrayList<EventReceiver> copySet = new ArrayList<>(subscribers);
        msg.payload.getClass();
        receivers.size();
        // Receivers run on the main thread while the receivers lock is held, so a receiver that
        // calls register or unregister reenters the same lock.
        for (EventReceiver subscriber : copySet) {
          subscriber.onEvent(msg.payload);
          deliveryStatus = true;
        }
      }
    }
    return deliveryStatus;
  }

  public void post(Object event) {
    synchronized (receivers) {
      // Events whose class has no subscriber set are dropped without being queued.
      if (receivers.get(event.getClass()) != null) {
        EventMessage eventmsg = new EventMessage();
        eventmsg.payload = event;
        Message message = handler.obtainMessage(0, eventmsg);
        handler.sendMessage(message);
      }
    }
  }

  public void register(EventReceiver receiver, Class<?> event) {
    synchronized (receivers) {
      Set<EventReceiver> subscribers = receivers.get(event);
      if (subscribers == null) {
        subscribers = new HashSet<>();
        receivers.put(event, subscribers);
      }
      subscribers.add(receiver);
    }
  }

  public void unregister(EventReceiver receiver, Class<?> event) {
    synchronized (receivers) {
      Set<EventReceiver> subscribers = receivers.get(event);
      if (subscribers != null) {
        subscribers.remove(receiver);
        if (subscribers.isEmpty()) {
          receivers.remove(event);
        }
      }
    }
  }
}
