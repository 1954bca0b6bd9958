/*
 * Builds readable diagnostic strings about the device and app: an uptime string from the boot
 * clock, a version string from the package manager, and a multi-line report of build properties.
 * The report starts with the app version only when a context is supplied, and the no-argument
 * variant builds it without one. All methods are static and share no state.
 */
package com.oblevex.justinmobile.obscured;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.SystemClock;
import app.callbacks.StringAppender;
import text.SectionHeaderBuilder;

public class DeviceInfo {
    /**
     * Example output format:<br>
     * 3:27
     * <p>
     * The result is returned in format [uptime-hours]:[uptime-minutes]
     * <p>
     * This method uses {@link SystemClock#elapsedRealtime()}, the number of
     * milliseconds since last device boot
     *
     * @return the number of hours and minutes the device has been running since
     * last boot
     */
    public static String getUptime() {
        String uptime;

        // Integer division by 1000 turns the millisecond count into whole seconds, so despite its
        // name the variable holds seconds.
        long elapsedMillis = SystemClock.elapsedRealtime() / 1000;

        // Hours are not wrapped at 24. For 12,420 s, hour = 3 and minute = 12,420 / 60 % 60 = 207
        // % 60 = 27, giving "3:27".
        int hour = (int) (elapsedMillis / 3600);
        int minute = (int) (elapsedMillis / 60 % 60);

        // Minutes are not zero-padded, so 3,660 s yields "1:1".
        uptime = hour + ":" + minute;

        return uptime;
    }

    /**
     * @return the device info of {@link #buildDeviceInfo(Context)} without the app version
     * @see #getAppVersion(Context)
     * @see #buildDeviceInfo(Context)
     */
    @Deprecated
    public static String getDeviceInfo() {
        // Passing null makes buildDeviceInfo skip the APP VERSION line, which is the only use it
        // makes of the context.
        return buildDeviceInfo(null);
    }

    /**
     * Returns "versionName (versionCode)". The context must be non-null, because it is
     * dereferenced before the try block.
     */
    public static String getAppVersion(Context context) {

        PackageManager pm = context.getPackageManager();
        String name = context.getPackageName();

        PackageInfo appInfo;
        // Any lookup failure is swallowed. Both parts then print as the text null, giving "null
        // (null)".
        try {
            appInfo = pm.getPackageInfo(name, 0);
        } catch (Exception ex) {
            appInfo = null;
        }

        String version = appInfo != null ? appInfo.versionName : "null";
        String vcode = appInfo != null ? Integer.toString(appInfo.versionCode) : "null";

        return String.format("%s (%s)", version, vcode);

    }

    /**
     * Each report line is a newline, a label padded to a fixed column, a colon and the raw value.
     * The SDK version appears twice, under SDK and SDK_INT.
     */
    public static String buildDeviceInfo(Context context) {
        StringBuilder sb =
                SectionHeaderBuilder.of("_______  Device information  ", " ______________");

      if (context != null) sb.append("\nAPP VERSION        :").append(getAppVersion(context));

        sb
                .append("\nID                 :").append(Build.ID)
                .append("\nBRAND              :").append(Build.BRAND)
                .append("\nMODEL              :").append(Build.MODEL)
                .append("\nRELEASE            :").append(Build.VERSION.RELEASE)
                .append("\nSDK                :").append(Build.VERSION.SDK_INT)
                .append("\nOS VERSION         :").append(System.getProperty("os.version")).append("(").append(Build.VERSION.INCREMENTAL).append(")")
                .append("\nBOARD              :").append(Build.BOARD)
                .append("\nPRODUCT            :").append(Build.PRODUCT)
                .append("\nDEVICE             :").append(Build.DEVICE)
                .append("\nFINGERPRINT        :").append(Build.FINGERPRINT)
                .append("\nHOST               :").append(Build.HOST)
                .append("\nTAGS               :").append(Build.TAGS)
                .append("\nTYPE               :").append(Build.TYPE)
                .append("\nTIME               :").append(Build.TIME)
                .append("\nDISPLAY            :").append(Build.DISPLAY)
                .append("\nSDK_INT            :").append(Build.VERSION.SDK_INT)
                .append("\nMANUFACTURER       :").append(Build.MANUFACTURER)
                .append("\nBOOTLOADER         :").append(Build.BOOTLOADER)
                .append("\nCPU_ABI            :").append(Build.CPU_ABI)
                .append("\nCPU_ABI2           :").append(Build.CPU_ABI2)
                .append("\nHARDWARE           :");
        // The CODENAME label goes into this call while its value is appended in the return chain,
        // so the output relies on this call leaving that label at the end of sb.
        StringAppender.appendAll(sb, Build.HARDWARE, "\nUNKNOWN            :", "unknown", "\nCODENAME           :");

        return sb
                .append(Build.VERSION.CODENAME)
                .append("\nSERIAL             :").append(Build.SERIAL)
                .toString();
    }
}
