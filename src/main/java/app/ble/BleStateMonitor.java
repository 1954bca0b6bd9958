package app.ble;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.ble.BluetoothStateChangeReceiver;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public abstract class BleStateMonitor implements BluetoothStateChangeReceiver.BluetoothStateChangedListener, StateCallback {

   private static final Logger LOG = LoggerFactory.getLogger(BleStateMonitor.class);
   public static final long RETRY_DELAY_MS = 1000L;
   public final Context context;
   public final Runnable startRunnable;
   public final Runnable stopRunnable;
   public final ConnectionConfig scheduler;
   public final ModeCallback stateCallback;
   private final ScanController scanner;
   private final BluetoothStateChangeReceiver stateReceiver;
   private boolean scanning;

   public BleStateMonitor(Context context, ConnectionConfig scheduler, ScanController scanner, ModeCallback stateCallback) {
      this.scanning = false;
      this.context = context;
      this.scheduler = scheduler;
      this.stateCallback = stateCallback;
      this.scanner = scanner;
      this.startRunnable = new StartTask();
      this.stopRunnable = new StopTask();
      this.stateReceiver = new BluetoothStateChangeReceiver(this, context);
   }

   public static Logger getLogger() {
      return LOG;
   }

   public void startScanNow() {
      this.postDelayedStart(0L);
   }

   public final void shutdown() {
      this.onScanIdle();
      this.stateReceiver.unRegister();
      this.canStartScan();
   }

   public final void pauseMonitoring() {
      this.stopScan();
      this.stateReceiver.unRegister();
      this.canStartScan();
   }

   public abstract void stopScan();

   public BluetoothAdapter getBluetoothAdapter() {
      return ((BluetoothManager)this.context.getSystemService(StringDecoder2.decode("*5?0@<=C8", '\u008b', 'D', '\u0002'))).getAdapter();
   }

   public final void postDelayedStart(long delay) {
      this.scheduler.postDelayed(this.startRunnable, delay);
   }

   public void restartScan() {
      this.cancelScheduled();
      this.postDelayedStart(0L);
   }

   public abstract boolean checkReady();

   public void addScanCallback(ScanCallback2 callback) {
      this.scanner.addCallback(callback);
   }

   public void cancelScheduled() {
      this.scheduler.cancel(this.startRunnable);
      this.scheduler.cancel(this.stopRunnable);
   }

   public boolean isScanActive() {
      return this.scanning;
   }

   public void registerStateReceiver() {
      this.stateReceiver.register();
   }

   public abstract void onScanIdle();

   public void scheduleStartDelayed() {
      this.postDelayedStart(RETRY_DELAY_MS);
   }

   public abstract boolean canStartScan();

   public boolean isBleEnabled() {
      return BleSupportHelper.isBleEnabled(this.context);
   }

   public abstract boolean canScan();

   @Override
   public abstract void onStateUpdate();

   @Override
   public abstract void onBleStarted();

   @Override
   public void onBluetoothDisabled() {
      this.cancelScheduled();
   }

   @Override
   public void onBluetoothEnabled() {
      this.postDelayedStart(RETRY_DELAY_MS);
   }

   public final class StartTask implements Runnable {
      private StartTask() {}

      @Override
      public void run() {

         if (canScan()) {
            getLogger();
            scanning = checkReady();
         }

         if (scanning) {
            scanner.onScanStarted();
         } else if (!BleSupportHelper.hasBlePermission(context)) {
            getLogger();
            // Without the permission, retry less often
            postDelayedStart(10000L);
         } else {
            getLogger();
            postDelayedStart(RETRY_DELAY_MS);
         }

      }
   }

   public final class StopTask implements Runnable {
      private StopTask() {}

      @Override
      public void run() {
         try {
            BleStateMonitor.this.canStartScan();
         } catch (Exception e) {
            getLogger();
         }

         BleStateMonitor.this.scanning = false;
         BleStateMonitor.this.scanner.onScanStopped();
      }
   }
}
