/*
 * Tracks two modes: the one requested through setBluetoothMode and the last one passed to
 * applyBluetoothMode. Only applied changes reach the notifier. The static getters expose the
 * context and the mode settings to code that holds a HostDevice.
 */
package app.ble;

import android.content.Context;

import com.assaabloy.mobilekeys.api.ble.BluetoothMode;

/** The phone's Bluetooth role as the SDK sets it; changes are told to a {@link BluetoothModeNotifier}. */
public final class HostDevice {
    /** Whether the app lets the phone act as a BLE peripheral. */
    public interface ModeSettings {
        boolean isPeripheralAllowed();
    }

    private final Context context;
    private final ModeSettings modeSettings;
    private final BluetoothModeNotifier notifier;
    private BluetoothMode mode;
    private BluetoothMode appliedMode;

    public HostDevice(Context context, ModeSettings modeSettings, BluetoothModeNotifier notifier) {
        this.context = context;
        this.modeSettings = modeSettings;
        this.notifier = notifier;
    }

    public static Context getContext(HostDevice host) {
        return host.context;
    }

    public static ModeSettings getModeSettings(HostDevice host) {
        return host.modeSettings;
    }

    public void setBluetoothMode(BluetoothMode mode) {
        this.mode = mode;
    }

    /** Applies the mode; listeners hear of it when it changed, or always when forced. */
    public void applyBluetoothMode(BluetoothMode mode, boolean force) {
        BluetoothMode old = appliedMode;
        appliedMode = mode;
        // The first apply never notifies, because there is no old mode yet. Applying A and then B
        // notifies (A, B); applying B again notifies only when force is set.
        if (old != null && (force || old != mode)) {
            notifier.notifyModeChanged(old, mode);
        }
    }
}
