package app.ble;

import kotlin.jvm.internal.Intrinsics;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;

public class BluetoothModeNotifier {
   private Listener listener;

   public final void clearListener() {
      this.listener = null;
   }

   public final void notifyDisabled() {
      Listener l = this.listener;
      if(l != null) {
         l.onDisabled();
      }

   }

   public final void setListener(Listener listener) {
      Intrinsics.checkNotNullParameter(listener, StringDecoder2.decode("?=HJ<F>L", '\u0093', '\u00bd', '\u0003'));
      this.listener = listener;
   }

   public final void notifyModeChanged(BluetoothMode oldMode, BluetoothMode newMode) {
      Intrinsics.checkNotNullParameter(oldMode, StringDecoder2.decodeSimple("{yr\\\u007fuw", '\u0083', '\u0002'));
      Intrinsics.checkNotNullParameter(newMode, StringDecoder2.decodeSimple("TJ[0QEE", '\u008c', '\u0003'));
      Listener l = this.listener;
      if(l != null) {
         l.onModeChanged(oldMode, newMode);
      }

   }

   public interface Listener {
      void onModeChanged(BluetoothMode oldMode, BluetoothMode newMode);

      void onDisabled();
   }
}
