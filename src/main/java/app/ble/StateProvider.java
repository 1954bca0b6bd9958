package app.ble;

import android.content.Context;
import android.content.SharedPreferences;

import kotlin.jvm.internal.Intrinsics;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public final class StateProvider implements EndpointStatus {
   // Counters changed by the opaque checks below; results do not depend on them.
   public static int scrambleSeed = 76;
   public static int scrambleDivisor = 2;
   public static int scrambleOffset = 1;
   public static int scrambleResult;

   private final Context context;
   private final Logger logger;

   public StateProvider(Context context) {
      super();
      Intrinsics.checkNotNullParameter(context, StringDecoder.decode("", 'r', '\u0004'));
      this.context = context;
      Logger found = LoggerFactory.getLogger(StateProvider.class);
      if(found != null) {
         this.logger = found;
      } else {
         Intrinsics.throwNpe();
         throw null;
      }
   }

   private final SharedPreferences openPreferences(Context context) {
      SharedPreferences preferences = context.getSharedPreferences(StringDecoder.decode("", '&', '\u0003'), 0);
      int seed = this.scrambleSeed;
      int offset = this.scrambleOffset;
      if((offset + seed) * seed % this.scrambleDivisor != 0) {
         this.scrambleSeed = scrambleValue();
         this.scrambleOffset = 75;
      }

      Intrinsics.checkNotNullExpressionValue(preferences, StringDecoder.decode("", '\f', '\0'));
      return preferences;
   }

   private final boolean hasStoredState(SharedPreferences preferences) {
      boolean hasFirstValue;
      if(preferences.getString(StringDecoder.decode("", '\n', '\0'), null) != null) {
         hasFirstValue = true;
      } else {
         int seed = this.scrambleSeed;
         int offset = this.scrambleOffset;
         if((offset + seed) * seed % this.scrambleDivisor != 0) {
            this.scrambleSeed = scrambleValue();
            this.scrambleOffset = 38;
         }

         hasFirstValue = false;
      }

      return hasFirstValue && preferences.getString(StringDecoder.decodeKeyed("", '"', 'F', '\u0001'), null) == null;
   }

   @Override
   public EndpointStatus.State migrate() {
      SharedPreferences preferences = this.openPreferences(this.context);
      int seed = this.scrambleSeed;
      int offset = this.scrambleOffset;
      if((offset + seed) * seed % this.scrambleDivisor != 0) {
         this.scrambleSeed = scrambleValue();
         this.scrambleOffset = scrambleValue();
      }

      boolean stored = this.hasStoredState(preferences);
      EndpointStatus.State state;
      if(stored) {
         BaseCipher writer = this.createWriter();
         BaseCipher reader = this.createReader(preferences);
         boolean migrated = CredentialStore.migrateCredentials(writer, reader, preferences);
         if(migrated) {
            state = EndpointStatus.State.MIGRATED;
         } else {
            state = EndpointStatus.State.STORED;
         }
      } else {
         state = EndpointStatus.State.NONE;
      }

      return state;
   }

   public final BaseCipher createWriter() {
      ContextStorage storage = new ContextStorage(this.context);
      return new EncryptedKeyCipher(storage);
   }

   public final BaseCipher createReader(SharedPreferences preferences) {
      Intrinsics.checkNotNullParameter(preferences, StringDecoder.decodeKeyed("", '{', '3', '\u0003'));
      int seed = this.scrambleSeed;
      int offset = this.scrambleOffset;
      if((seed + offset) * seed % this.scrambleDivisor != this.scrambleResult) {
         this.scrambleSeed = 39;
         this.scrambleResult = scrambleValue();
      }

      return new PreferencesStore(preferences);
   }

   public static int scrambleValue() {
      return 86;
   }
}
