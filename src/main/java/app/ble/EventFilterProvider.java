package app.ble;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;


import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.internal.statistics.ValidEventFilter;

import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.Executor;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class EventFilterProvider implements EventFilterSource {
   private static final Logger logger = LoggerFactory.getLogger(EventFilterProvider.class);
   private static final String defaultKey = StringDecoder.decode("", 'n', '\u0002');
   public static final EventFilterProvider.UrlHelper Companion = new EventFilterProvider.UrlHelper(null);
   private final ConfigSource configSource;
   private final SharedPreferences preferences;
   private final String url;
   private static final String unknownValue = StringDecoder.decode("", '\u00b5', '\u0003');
   private final Executor executor;
   private ValidEventFilter eventFilter;

   public EventFilterProvider(Context context, String clientInfo) {
      this(context, clientInfo, DeviceSettingsStore.preferencesFor(context), new DefaultConfig(null, 0, 0, 0, false, 31, null), null, null, 48, null);
   }

   public EventFilterProvider(Context context, String clientInfo, SharedPreferences preferences, ConfigSource configSource, String url, Executor executor) {
      super();
      Intrinsics.checkNotNullParameter(context, StringDecoder.decodeKeyed("", '\u00b6', '\u00fe', '\u0001'));
      Intrinsics.checkNotNullParameter(clientInfo, StringDecoder.decodeKeyed("", '\u00cf', '\u00c0', '\u0002'));
      Intrinsics.checkNotNullParameter(preferences, StringDecoder.decode("", 'K', '\u0001'));
      Intrinsics.checkNotNullParameter(configSource, StringDecoder.decodeKeyed("", '\u000f', 'e', '\u0003'));
      Intrinsics.checkNotNullParameter(executor, StringDecoder.decode("", '\u0090', '\u0003'));
      this.preferences = preferences;
      this.configSource = configSource;
      this.url = url;
      this.executor = executor;
      Set<String> eventNames = this.buildEventNames();
      SharedPreferences store = this.preferences;
      Set<String> storedNames = store.getStringSet(StringDecoder.decodeKeyed("", '\u00f7', '\u00d2', '\0'), eventNames);
      if(storedNames != null) {
         Intrinsics.checkNotNullExpressionValue(storedNames, StringDecoder.decode("", 'W', '\u0005'));
         this.eventFilter = new ValidEventFilter(storedNames);
         this.loadEventFilter();
      } else {
         Intrinsics.throwNpe();
         throw null;
      }
   }

   // Bit 16 of mask builds the URL from the app's base URL, bit 32 picks the shared thread pool.
   public EventFilterProvider(Context context, String clientInfo, SharedPreferences preferences, ConfigSource configSource, String url, Executor executor, int mask, DefaultConstructorMarker marker) {
      this(context, clientInfo, preferences, configSource,
            (mask & 16) != 0 ? UrlHelper.buildUrl(Companion, AppIdProvider.getAppId(context), clientInfo) : url,
            (mask & 32) != 0 ? AsyncTask.THREAD_POOL_EXECUTOR : executor);
   }

   private final Set<String> buildEventNames() {
      HashSet<String> names = new HashSet<>();
      Status[] eventNames = Status.values();

      for(Status eventName : eventNames) {
         names.add(eventName.getName());
      }

      return names;
   }

   @Override
   public List<Event> filterEvents(Iterable<? extends Event> events) {
      Intrinsics.checkNotNullParameter(events, StringDecoder.decode("", '\u00b1', '\u0001'));
      return EventFilterSource.DefaultImpls.filterEvents(this, events);
   }

   @Override
   public Event filterEvent(Event event) {
      Intrinsics.checkNotNullParameter(event, StringDecoder.decodeKeyed("", '\u00f2', '9', '\0'));
      String name = event.getType().getName();
      if(!this.eventFilter.getEvents().contains(name)) {
         event = null;
      }

      return event;
   }

   private final void loadEventFilter() {
      try {
         String configUrl = this.url;
         if(configUrl != null) {
            EventFilterLoader loader = EventFilterLoader.loader;
            this.executeTask(AsyncTasks.createTask(this.configSource.fetch(configUrl, ConfigSource.Keys.EVENT_FILTER), loader, new EventFilterSaver(this)));
         }
      } catch (Throwable thrown) {
         throw sneakyThrow(thrown);
      }
   }

   private final void executeTask(AsyncTask<Void, Void, ?> task) {
      task.executeOnExecutor(this.executor, new Void[0]);
   }

   // Static accessors for code outside this class.
   public static final ValidEventFilter getEventFilter(EventFilterProvider provider) {
      return provider.eventFilter;
   }

   public static final Logger getLogger() {
      return logger;
   }

   public static final SharedPreferences getPreferences(EventFilterProvider provider) {
      return provider.preferences;
   }

   public static final void setEventFilter(EventFilterProvider provider, ValidEventFilter eventFilter) {
      provider.eventFilter = eventFilter;
   }

   // Rethrows any throwable without declaring it.
   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
      throw (T) thrown;
   }

   public static final class UrlHelper {
      private UrlHelper() {
      }

      public UrlHelper(DefaultConstructorMarker marker) {
         this();
      }

      private final String buildUserAgent(String clientInfo) {
         return new StringBuilder(StringDecoder.decode("", 'o', '\u0002')).append(Build.MANUFACTURER)
               .append('/').append(Build.MODEL).append('/').append(Build.VERSION.RELEASE)
               .append(StringDecoder.decode("", '\u00dc', '\u0004')).append(clientInfo).append('/').toString();
      }

      private final String appendUserAgent(String baseUrl, String clientInfo) {
         String userAgent = this.buildUserAgent(clientInfo);
         String result = null;
         try {
            URL parsed = new URL(baseUrl);
            result = new URI(parsed.getProtocol(), null, parsed.getHost(), parsed.getPort(), parsed.getPath() + userAgent, null, null)
                  .toURL().toExternalForm();
         } catch (MalformedURLException | URISyntaxException e) {
            // A malformed base URL leaves the result null.
            EventFilterProvider.getLogger();
         }

         return result;
      }

      public static final String buildUrl(EventFilterProvider.UrlHelper helper, String baseUrl, String clientInfo) {
         return helper.appendUserAgent(baseUrl, clientInfo);
      }
   }
}
