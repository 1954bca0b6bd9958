/*
 * Static accessors for app settings kept in shared preferences: terms-of-service acceptance,
 * first-run and analytics flags, the local-times switch that decides which time zone getTimeZone
 * returns, and a registration id stored with the app version code it was saved under. Local times
 * go directly through the default SharedPreferences, while the other values go through
 * PreferenceStore. getRegistrationId and saveRegistrationId both call getVersionCode, so a stored
 * id is returned only while the installed version code still equals the saved one.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.preference.PreferenceManager;

import com.google.common.base.Optional;

import java.util.TimeZone;

public class AppPreferences {
	

    public static final String simSerialNumberKey = "SIM_SERIAL_NUMBER";
    public static final String phoneVerifiedKey = "PHONE_VERIFIED";
    public static final String tosAcceptedKey = "pref_tos_accepted";
    public static final String analyticsEnabledKey = "pref_analytics_enabled";
    public static final String localTimesKey = "pref_local_times";
    
    private static Logger log = LoggerFactory.getLogger(AppPreferences.class);
    private static final String registrationIdKey = "registration_id";
    private static final String appVersionKey = "appVersion";

    // The phone's time zone when local times are enabled, otherwise the fallback time zone
    public static TimeZone getTimeZone(Context context) {
        TimeZone timeZone = TimeZone.getDefault();
        // Local times default to off, so until setLocalTimesEnabled(true) is called the fallback
        // zone is returned even though the device default was read.
        if (!AppPreferences.isLocalTimesEnabled(context) || timeZone == null) {
            timeZone = TimeZones.FALLBACK;
        }
        return timeZone;
    }

    public static void setLocalTimesEnabled(Context context, boolean value) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        // commit writes synchronously, so a following isLocalTimesEnabled call sees the new value.
        prefs.edit().putBoolean(localTimesKey, value).commit();
    }
    public static boolean isTosAccepted(Context context) {
        return PreferenceStore.getBoolean(context, tosAcceptedKey, false);
    }

    public static boolean isLocalTimesEnabled(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        return prefs.getBoolean(localTimesKey, false);
    }

    public static void setTosAccepted(Context context) {
        PreferenceStore.putBoolean(context, tosAcceptedKey, true);
    }
    /**
     * @return Application's version code from the {@code PackageManager}.
     */
    public static int getVersionCode(Context context) {
        try {
            PackageInfo packageInfo =
                    context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // A missing package for the app's own name becomes an unchecked exception, so the
            // registration methods that call this have no checked error to handle.
            throw new RuntimeException("Could not get package name: " + e);
        }
    }

    public static boolean isFirstRun(Context context) {
        return PreferenceStore.getBoolean(context, "is_first_run", true);
    }

    public static void resetForTosRevoke(Context context) {
        // The flag is read before the clear because the clear would reset it, and it is written
        // back only if it was set, so a user who had accepted keeps that acceptance while the rest
        // is cleared.
        boolean tosAccepted = isTosAccepted(context);
        PreferenceStore.clear(context);
        if (tosAccepted) {
            setTosAccepted(context);
        }
    }

    public static void setFirstRun(Context context, boolean value) {
        PreferenceStore.putBoolean(context, "is_first_run", value);
    }

    /**
     * Gets the current registration id for application, if there is one.
     *
     * @return registration id, or absent string if there is no existing registration id.
     */
    public static Optional<String> getRegistrationId(Context context) {
        String registrationId = PreferenceStore.getString(context, registrationIdKey, "");
        if (registrationId.isEmpty()) {
            log.info("Registration not found.");
            return Optional.absent();
        }
        // The stored registration id is only used with the app version it was saved for.
        int registeredVersion = PreferenceStore.getInt(context, appVersionKey,
                Integer.MIN_VALUE);
        // The Integer.MIN_VALUE default means an id stored without a version never matches a real
        // version code. E.g. an id saved on version 12 gives absent once the app reports 13, until
        // saveRegistrationId stores it again under 13.
        int currentVersion = getVersionCode(context);
        if (registeredVersion != currentVersion) {
            log.info("App version changed.");
            return Optional.absent();
        }
        return Optional.of(registrationId);
    }

    /**
     * Stores the registration id and app versionCode in the application's
     * shared preferences.
     *
     * @param registrationId registration id to be saved.
     */
    public static void saveRegistrationId(Context context, String registrationId) {
        int appVersion = getVersionCode(context);
        log.debug("Saving regId on app version " + appVersion);
        PreferenceStore.putString(context, registrationIdKey, registrationId);
        PreferenceStore.putInt(context, appVersionKey, appVersion);
    }

    public static boolean isAnalyticsEnabled(Context context) {
        // Analytics defaults to on when never set, while terms acceptance defaults to false.
        return PreferenceStore.getBoolean(context, analyticsEnabledKey, true);
    }

    public static void clearPreferences(Context context) {
        PreferenceStore.clear(context);
    }
}
