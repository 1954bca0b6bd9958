package app.ble;

import android.content.Context;

import kotlin.jvm.functions.Function1;

import kotlin.jvm.internal.DefaultConstructorMarker;
import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.EventParameters;
import com.mixpanel.android.mpmetrics.MixpanelAPI;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import kotlin.Pair;

import kotlin.collections.MapsKt;

public final class AnalyticsTracker implements ConnectionRequest2 {
   private static final String ENCODED_8D = StringResolver.decode("", '\u008d', '>', '\u0003');
   private static final String ENCODED_C8 = StringResolver.decode("", '\u00c8', 'u', '\u0000');
   private static final String ENCODED_E9 = StringResolver.decode("", '\u00e9', '\u0000');
   private static final String ENCODED_2A = StringResolver.decode("", '*', '\u00fe', '\u0001');
   private static final String ENCODED_AA = StringResolver.decode("", '\u00aa', '\u0004');
   private static final String ENCODED_CA = StringResolver.decode("", '\u00ca', '\u0003');
   private static final String ENCODED_A6 = StringResolver.decode("", '\u00a6', '\u0002');
   private static final String ENCODED_9A = StringResolver.decode("", '\u009a', '\"', '\u0000');
   private static final String ENCODED_9F = StringResolver.decode("", '\u009f', '\u0003');
   private static final String ENCODED_11 = StringResolver.decode("", '\u0011', '\u00e4', '\u0002');
   private static final String ENCODED_C6 = StringResolver.decode("", '\u00c6', '\u00bf', '\u0003');
   private static final String ENCODED_BA = StringResolver.decode("", '\u00ba', '\u0002');
   public static final Defaults DEFAULTS = new Defaults(null);
   private final DeviceSettings deviceSettings;
   private final ConnectivityListener configuration;
   private final String projectToken;
   private final EventParameters eventParameters;
   private final List<EventPlugin> plugins;
   private final EventStorage eventStorage;
   private final MixpanelAPI mixpanel;
   private final boolean debuggable;
   private final Logger logger;

   public AnalyticsTracker(Context context, DeviceSettings deviceDetails, ConnectivityListener configuration, String projectToken, EventParameters eventParameters, List<? extends EventPlugin> plugins) {
      Intrinsics.checkNotNullParameter(context, StringResolver.decode("", '\u00f5', '\u00f4', '\u0001'));
      Intrinsics.checkNotNullParameter(deviceDetails, StringResolver.decode("", '\u0018', '\u0003'));
      Intrinsics.checkNotNullParameter(configuration, StringResolver.decode("", 'D', 'H', '\u0002'));
      Intrinsics.checkNotNullParameter(projectToken, StringResolver.decode("", '\u0003', '\u0001'));
      Intrinsics.checkNotNullParameter(eventParameters, StringResolver.decode("", 'B', '\u00a3', '\u0000'));
      Intrinsics.checkNotNullParameter(plugins, StringResolver.decode("", 'M', '\u0005'));
      this.deviceSettings = deviceDetails;
      this.configuration = configuration;
      this.projectToken = projectToken;
      this.eventParameters = eventParameters;
      this.plugins = (List<EventPlugin>) plugins;
      this.eventStorage = new EventStorage(this.buildDeviceId(deviceDetails), DeviceSettingsStore.preferencesFor(context));
      this.mixpanel = this.createMixpanel(context);
      this.debuggable = this.isDebuggable(context);
      Logger classLogger = LoggerFactory.getLogger(AnalyticsTracker.class);
      if (classLogger == null) {
         Intrinsics.throwNpe();
         throw null;
      }
      this.logger = classLogger;
      this.updateSuperProperties();
   }

   private final MixpanelAPI createMixpanel(Context context) {
      MixpanelAPI instance = MixpanelAPI.getInstance(context, StringResolver.decode("", '\u00fd', '\u0005'), false);
      Intrinsics.checkNotNullExpressionValue(instance, StringResolver.decode("", ';', '\u0001'));
      return instance;
   }

   private final boolean isDebuggable(Context context) {
      return this.hasFlag(context.getApplicationInfo().flags, 2);
   }

   private final Map<String, Object> buildProperties(String accountId) {
      Map<String, Object> properties = new LinkedHashMap<>();
      if (accountId != null) {
         properties.put(StringResolver.decode("", '~', '\u0004'), accountId);
      }

      properties.put(StringResolver.decode("", '\u00da', '\u0002'), "");
      return properties;
   }

   private final String buildDeviceId(DeviceSettings settings) {
      return settings.getManufacturer() + "" + settings.getModel() + "" + settings.getOsVersion() + "" + settings.getStorageKey();
   }

   @Override
   public void markEventTime(Status kind) {
      Intrinsics.checkNotNullParameter(kind, StringResolver.decode("", '\u00e4', '\u0001'));
      MixpanelAPI mixpanel = this.mixpanel;
      String eventName = kind.getName();
      mixpanel.timeEvent(eventName);
   }

   private final void dispatchToPlugins(Event event, Function1<? super Event, kotlin.Unit> action) {
      Iterable pluginList = this.plugins;
      Iterable events = ContractsKtKt.singletonIterable(event);

      // Each plugin may filter or expand the events produced by the previous one.
      for (EventPlugin plugin : (Iterable<EventPlugin>) pluginList) {
         events = plugin.filterEvents(events);
      }

      for (Object output : events) {
         ((Function1) action).invoke(output);
      }

   }

   public static final MixpanelAPI getMixpanel(AnalyticsTracker tracker) {
      return tracker.mixpanel;
   }

   public static final Logger getLogger(AnalyticsTracker tracker) {
      return tracker.logger;
   }

   public static final ConnectivityListener getConfiguration(AnalyticsTracker tracker) {
      return tracker.configuration;
   }

   public static final DeviceSettings getDeviceSettings(AnalyticsTracker tracker) {
      return tracker.deviceSettings;
   }

   @Override
   public void updateSuperProperties() {
      Pair[] props = new Pair[6];
      String token = this.projectToken;
      String tokenKey = StringResolver.decode("", '1', '\u0003');
      props[0] = new Pair<>(tokenKey, token);
      String storageKey = this.deviceSettings.getStorageKey();
      String storageKeyName = StringResolver.decode("", 'I', '\u0002');
      props[1] = new Pair<>(storageKeyName, storageKey);
      String deviceId = this.buildDeviceId(this.deviceSettings);
      String deviceIdKey = StringResolver.decode("", '\u00f9', '\u0005');
      props[2] = new Pair<>(deviceIdKey, deviceId);
      Boolean initialized = this.deviceSettings.isInitialized();
      String initializedKey = StringResolver.decode("", '\u00d0', '\u0005');
      props[3] = new Pair<>(initializedKey, initialized);
      Boolean enabled = Defaults.isEnabled(DEFAULTS);
      String enabledKey = StringResolver.decode("", '\u00fe', '\u0004');
      props[4] = new Pair<>(enabledKey, enabled);
      Boolean debug = this.debuggable;
      String debugKey = StringResolver.decode("", '+', '(', '\u0002');
      props[5] = new Pair<>(debugKey, debug);
      Map properties = MapsKt.mapOf(props);
      Number customValue = this.eventParameters.customEventValue();
      if (customValue != null) {
         Short shortValue = customValue.shortValue();
         properties.put(StringResolver.decode("", 'q', '\u0005'), shortValue);
      } else {
         MixpanelAPI mixpanel = this.mixpanel;
         String propertyName = StringResolver.decode("", 'Q', '\u0004');
         mixpanel.unregisterSuperProperty(propertyName);
      }

      this.mixpanel.registerSuperPropertiesMap(properties);
   }

   @Override
   public void identify(String accountId) {
      Intrinsics.checkNotNullParameter(accountId, StringResolver.decode("", '\u0003', '\u0003'));
      this.mixpanel.registerSuperPropertiesMap(this.buildProperties(accountId));
   }

   @Override
   public void trackEvent(Event event) {
      Intrinsics.checkNotNullParameter(event, StringResolver.decode("", '\u00cf', '\u0003'));
      this.dispatchToPlugins(event, new MixpanelTrackAction(this));
   }

   @Override
   public void trackEventWithSource(String accountId, int source) {
      Intrinsics.checkNotNullParameter(accountId, StringResolver.decode("", '\u00cc', '\u0003'));
      Map<String, Object> props = this.buildProperties(accountId);
      this.mixpanel.registerSuperPropertiesMap(props);
      if (this.eventStorage.shouldSend(source)) {
         this.trackEvent(new SourcedEvent(source));
      }

   }

   public final boolean hasFlag(int value, int flag) {
      return (value & flag) != 0;
   }

   public static final class Defaults {
      private Defaults() {}

      public Defaults(DefaultConstructorMarker marker) {
         this();
      }

      public static final boolean isEnabled(Defaults defaults) {
         return defaults.getComputeEnabled();
      }

      private final boolean getComputeEnabled() {
         return false;
      }
   }
}
