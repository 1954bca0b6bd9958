/*
 * Wraps the given preferences in a ContextStorage and hands that to EncryptedKeyCipher.
 */
package app.ble;

import android.content.SharedPreferences;

/** The older credential store: its key is kept in the given preferences. */
public final class PreferencesStore extends EncryptedKeyCipher {
    public PreferencesStore(SharedPreferences preferences) {
        super(new ContextStorage(preferences));
    }
}
