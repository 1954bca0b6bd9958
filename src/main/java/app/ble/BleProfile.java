package app.ble;

/** A reader's BLE profile as the scanner sees it. */
public interface BleProfile {
}
