package app.ble;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.nfc.NfcManager;
import android.os.Build;
import android.os.SystemClock;
import android.telephony.TelephonyManager;


import com.assaabloy.mobilekeys.api.ble.BleSupportHelper;
import com.assaabloy.mobilekeys.api.hce.HceService;
import com.assaabloy.mobilekeys.api.util.AndroidComponentUtil;

import java.io.File;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

@SuppressLint("ApplySharedPref")
public class DeviceSettingsStore implements DeviceSettings {
    public static final String legacyPrefsName = StringDecoder.decodeWithThreeKeys("", '\u00eb', 'h', '\0');
    public static final String keyPrefsAlt = StringDecoder.decodeWithThreeKeys("", '\u00a6', '\u00df', '\u0001');
    private static final Logger LOG = LoggerFactory.getLogger(DeviceSettingsStore.class);
    private static boolean migrated = false;
    private final Context context;
    private long startTimeMillis = SystemClock.elapsedRealtime();
    public static final String keyRegion = StringDecoder.decodeWithTwoKeys("", '\u000b', '\u0005');
    public static final String keyPlatform = StringDecoder.decodeWithTwoKeys("", '\u001e', '\u0002');
    public static final String keyToken = StringDecoder.decodeWithTwoKeys("", '3', '\u0005');
    public static final String keyAppVersion = StringDecoder.decodeWithTwoKeys("", '\u009f', '\u0001');
    public static final String keyDeviceId = StringDecoder.decodeWithTwoKeys("", 'o', '\u0005');
    public static final String keyPreviousState = StringDecoder.decodeWithTwoKeys("", '\u00da', '\0');
    public static final String keyNfcState = StringDecoder.decodeWithThreeKeys("", '\u00b7', '\u00a2', '\u0002');
    public static final String keyTimestamp = StringDecoder.decodeWithTwoKeys("", '\u00b1', '\u0003');
    public static final String keyUserName = StringDecoder.decodeWithTwoKeys("", '\u00df', '\u0003');
    private static final String legacyFlagKey = StringDecoder.decodeWithThreeKeys("", 'K', '\u0093', '\u0002');

    public DeviceSettingsStore(Context context) {
        this.context = context;
        if (!migrated) {
            migrateLegacyPreferences();
        }
        ensureInitialized();
    }

    private SharedPreferences getPreferences() {
        return context.getSharedPreferences(StringDecoder.decodeWithTwoKeys("", '\u00ec', '\u0002'), 0);
    }

    // Copies values from older preference files into the current store, then clears them and deletes their files.
    private void migrateLegacyPreferences() {
        SharedPreferences legacy1 = context.getSharedPreferences(StringDecoder.decodeWithTwoKeys("", '\u001c', '\u0001'), 0);
        if (legacy1.contains(StringDecoder.decodeWithThreeKeys("", '`', '\u00b4', '\u0003'))) {
            SharedPreferences.Editor editor = getPreferences().edit();
            SharedPreferences legacy2 = context.getSharedPreferences(StringDecoder.decodeWithThreeKeys("", ':', 'y', '\u0001'), 0);
            boolean flag = legacy2.getBoolean(StringDecoder.decodeWithTwoKeys("", '\u0096', '\u0002'), false);
            editor.putBoolean(StringDecoder.decodeWithTwoKeys("", '\u00f6', '\u0005'), flag).commit();
            context.getSharedPreferences(StringDecoder.decodeWithThreeKeys("", '\u00be', '\u00d3', '\u0002'), 0).edit().clear().commit();
            deleteLegacyFile(StringDecoder.decodeWithThreeKeys("", '\u0007', '\u00af', '\u0002'));
        }

        SharedPreferences legacy3 = context.getSharedPreferences(StringDecoder.decodeWithTwoKeys("", '\u00ed', '\u0003'), 0);
        if (legacy3.contains(StringDecoder.decodeWithTwoKeys("", '\u0016', '\0'))) {
            SharedPreferences.Editor editor = getPreferences().edit();
            SharedPreferences legacy4 = context.getSharedPreferences(StringDecoder.decodeWithThreeKeys("", 'g', '\u00d7', '\u0001'), 0);
            long value = legacy4.getLong(StringDecoder.decodeWithTwoKeys("", '#', '\u0004'), -1L);
            editor.putLong(StringDecoder.decodeWithTwoKeys("", '?', '\0'), value).commit();
            context.getSharedPreferences(StringDecoder.decodeWithTwoKeys("", '\u00e7', '\u0004'), 0).edit().clear().commit();
            deleteLegacyFile(StringDecoder.decodeWithTwoKeys("", 'z', '\0'));
        }
    }

    private void deleteLegacyFile(String fileName) {
        String parentDir = context.getFilesDir().getParent();
        String subDir = StringDecoder.decodeWithThreeKeys("", '\u00fd', 'S', '\u0003');
        File file = new File(parentDir + File.separator + subDir, fileName + StringDecoder.decodeWithThreeKeys("", 'H', '\u00fe', '\0'));
        if (file.exists() && !file.delete()) {
            file.getAbsolutePath();
        }
    }

    private String scopedKey(String key) {
        return new StringBuilder(key).append(StringDecoder.decodeWithTwoKeys("", '~', '\u0004')).append(StringDecoder.decodeWithThreeKeys("", '\u0089', '_', '\u0001'))
                .toString();
    }

    public static SharedPreferences preferencesFor(Context context) {
        return context.getSharedPreferences(StringDecoder.decodeWithTwoKeys("", '\u00dc', '\u0003'), 0);
    }

    public void registerPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences().registerOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public String getStorageKey() {
        return StringDecoder.decodeWithThreeKeys("", '\u0091', '\u00c1', '\u0002');
    }

    @Override
    public void saveTimestamp(long value) {
        getPreferences().edit().putLong(StringDecoder.decodeWithThreeKeys("", 'r', '\u00dd', '\0'), value).commit();
    }

    @Override
    public boolean getFlag() {
        return getPreferences().getBoolean(StringDecoder.decodeWithTwoKeys("", '\u00d5', '\u0005'), false);
    }

    @Override
    public void ensureInitialized() {
        if (!AppInitializer2.initialized && HceCompatChecker.isHceSupported(context)) {
            AppInitializer2.initialize();
        }
    }

    @Override
    public String getStoredString() {
        return getPreferences().getString(StringDecoder.decodeWithTwoKeys("", '\u0093', '\u0001'), null);
    }

    @Override
    public void setStoredString(String value) {
        getPreferences().edit().putString(StringDecoder.decodeWithThreeKeys("", 'S', '8', '\u0003'), value).commit();
    }

    @Override
    public String getAppVersionName() {
        try {
            return context.getPackageManager().getPackageInfo(StringDecoder.decodeWithTwoKeys("", '\u00b1', '\u0004'), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return StringDecoder.decodeWithThreeKeys("", '^', '\u009a', '\u0003');
        }
    }

    @Override
    public String getManufacturer() {
        return Build.MANUFACTURER;
    }

    @Override
    public long getLongForKey(String key) {
        return getPreferences().getLong(scopedKey(key), -1L);
    }

    @Override
    public void setFlag(boolean value) {
        getPreferences().edit().putBoolean(StringDecoder.decodeWithThreeKeys("", '[', '\u00ad', '\u0003'), value).commit();
    }

    @Override
    public String getSimOperatorName() {
        TelephonyManager tm = (TelephonyManager) context.getSystemService(StringDecoder.decodeWithTwoKeys("", '\u0098', '\u0005'));
        if (tm == null || tm.getSimOperatorName().isEmpty()) {
            return StringDecoder.decodeWithTwoKeys("", '\u00f2', '\u0003');
        }
        return tm.getSimOperatorName();
    }

    @Override
    public String getStoredId() {
        return getPreferences().getString(StringDecoder.decodeWithTwoKeys("", '\u0084', '\u0005'), null);
    }

    @Override
    public long getUptimeSinceStart() {
        return SystemClock.elapsedRealtime() - startTimeMillis;
    }

    @Override
    public String getOsName() {
        return StringDecoder.decodeWithThreeKeys("", '\u00b8', '\u00e8', '\u0003');
    }

    @Override
    public String getModel() {
        return Build.MODEL;
    }

    @Override
    public String getOsVersion() {
        return new StringBuilder(StringDecoder.decodeWithThreeKeys("", '\u00be', '\u0087', '\u0003')).append(Build.VERSION.RELEASE).toString();
    }

    public void unregisterPreferenceListener(SharedPreferences.OnSharedPreferenceChangeListener listener) {
        getPreferences().unregisterOnSharedPreferenceChangeListener(listener);
    }

    @Override
    public boolean hasFeature() {
        return context.getPackageManager().hasSystemFeature(StringDecoder.decodeWithTwoKeys("", '\u00f1', '\u0001'));
    }

    @Override
    public String getStoredValue() {
        return getPreferences().getString(StringDecoder.decodeWithThreeKeys("", 'e', '8', '\u0001'), null);
    }

    @Override
    public void setStoredName(String name) {
        getPreferences().edit().putString(StringDecoder.decodeWithTwoKeys("", 'P', '\0'), name).commit();
    }

    @Override
    public boolean isNfcEnabled() {
        NfcManager nfcManager = (NfcManager) context.getSystemService(StringDecoder.decodeWithThreeKeys("", '\u00cf', '\u00c5', '\u0001'));
        if (nfcManager == null) return false;

        NfcAdapter adapter = nfcManager.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    @Override
    public String generateAndStoreUuid() {
        String uuid = UUID.randomUUID().toString();
        getPreferences().edit().putString(StringDecoder.decodeWithThreeKeys("", '8', '\u00fa', '\0'), uuid).commit();
        return uuid;
    }

    @Override
    public void setLongForKey(String key, long value) {
        getPreferences().edit().putLong(scopedKey(key), value).commit();
    }

    @Override
    public long getStoredLong() {
        return getPreferences().getLong(StringDecoder.decodeWithTwoKeys("", '\u00ef', '\u0002'), -1L);
    }

    @Override
    public boolean isBleSupported() {
        return BleSupportHelper.supportsBle(context);
    }

    @Override
    public boolean isHceEnabled() {
        return AndroidComponentUtil.isComponentEnabled(context, HceService.class);
    }

    @Override
    public boolean isInitialized() {
        return AppInitializer2.initialized;
    }

    // The endpoint the SDK set up on this device and whether the server has since made it invalid;
    // nothing in the repository stores them, so they read as none and valid until something does.
    @Override
    public String getEndpoint() {
        return getPreferences().getString("endpoint", null);
    }

    @Override
    public boolean isEndpointInvalid() {
        return getPreferences().getBoolean("endpoint_invalid", false);
    }
}
