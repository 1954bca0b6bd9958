/*
 * A contract that combines device facts with SDK values kept between runs. The facts are
 * manufacturer, model, OS name and version, SIM operator, and NFC, HCE and BLE support. The stored
 * values are a flag, an id, a name, a string, longs by key and a timestamp.
 */
package app.ble;

/** The device and its stored SDK settings; {@link DeviceSettingsStore} implements it. */
public interface DeviceSettings {
    String getStorageKey();

    void saveTimestamp(long value);

    boolean getFlag();

    void ensureInitialized();

    String getStoredString();

    void setStoredString(String value);

    String getAppVersionName();

    String getManufacturer();

    long getLongForKey(String key);

    void setFlag(boolean value);

    String getSimOperatorName();

    String getStoredId();

    long getUptimeSinceStart();

    String getOsName();

    String getModel();

    String getOsVersion();

    boolean hasFeature();

    String getStoredValue();

    void setStoredName(String name);

    boolean isNfcEnabled();

    String generateAndStoreUuid();

    void setLongForKey(String key, long value);

    long getStoredLong();

    boolean isBleSupported();

    boolean isHceEnabled();

    boolean isInitialized();

    String getEndpoint();

    boolean isEndpointInvalid();
}
