/*
 * Moves the host into Bluetooth peripheral mode, but only when three things hold: NFC host card
 * emulation is off, BLE is on, and the host's mode settings allow peripheral use.
 */
package app.ble;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.BluetoothMode;
import com.assaabloy.mobilekeys.api.hce.NfcSupportHelper;

public final class PeripheralModeTask implements Runnable {
   public final HostDevice host;

   public PeripheralModeTask(HostDevice host) {
      this.host = host;
   }

   @Override
   public final void run() {
      if(!NfcSupportHelper.isNfcHceEnabled(HostDevice.getContext(this.host)) && BleSupportHelper.isBleEnabled(HostDevice.getContext(this.host))) {
         if(HostDevice.getModeSettings(this.host).isPeripheralAllowed()) {
            // The mode is recorded on the host before it is applied.
            this.host.setBluetoothMode(BluetoothMode.PERIPHERAL);
            this.host.applyBluetoothMode(BluetoothMode.PERIPHERAL, false);
         }
      }

   }
}
