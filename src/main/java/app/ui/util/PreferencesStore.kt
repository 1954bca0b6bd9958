package app.ui.util

import android.content.Context
import android.content.SharedPreferences

/**
 * The shared preferences store for application.
 *
 * @param context The application or activity context.
 */
class PreferencesStore(context: Context) {
    /**
     * Every preference in this class lives in one private file.
     */
    val preferences: SharedPreferences = context.getSharedPreferences("SharedPrefsKey", Context.MODE_PRIVATE)
    /**
     * A single editor is shared by all setters; each one commits synchronously, and the return
     * value reports whether the write succeeded.
     */
    val editor: SharedPreferences.Editor = preferences.edit()

    /**
     * Gets the stored data synchronization value.
     *
     * @return A boolean indicating whether or not data sync has been performed.
     */
    fun isDataSyncDone(): Boolean = preferences.getBoolean("dataSyncDone", false)

    /**
     * Sets the auth feature tutorial being shown.
     *
     * @param value A value whether tutorial should be shown.
     * @return Boolean indicating success.
     */
    fun setAuthTutorialShown(value: Boolean) : Boolean =
        editor.putBoolean("showAuthTutorial", value).commit()

    /**
     * Sets the checkin feature tutorial being shown.
     *
     * @param value A value whether tutorial should be shown.
     * @return Boolean indicating success.
     */
    fun setCheckinTutorialShown(value: Boolean) : Boolean =
        editor.putBoolean("showCheckinTutorial", value).commit()

    /**
     * Sets the data sync state.
     *
     * @param value A data sync value.
     * @return Boolean indicating success.
     */
    fun setDataSyncDone(value: Boolean) : Boolean =
        editor.putBoolean("dataSyncDone", value).commit()

    /**
     * Sets the demo checkin done state.
     *
     * @param value Demo checkin done value.
     * @return Boolean indicating success.
     */
    fun setDemoCheckinDone(value: Boolean) : Boolean =
        editor.putBoolean("demoCheckinDone", value).commit()

    /**
     * Sets the registration state.
     *
     * @param value Registration finished value.
     * @return Boolean indicating success.
     */
    fun setRegistrationFinished(value: Boolean) : Boolean =
        editor.putBoolean("registrationFinishedKey", value).commit()
}
