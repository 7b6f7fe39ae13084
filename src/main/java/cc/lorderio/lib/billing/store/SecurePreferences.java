package cc.lorderio.lib.billing.store;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The store's cache of purchase flags, kept in the private preferences file "securePrefs".
 * Values are stored as they are, without obfuscation.
 */
public class SecurePreferences {

    private static final String PREFS_NAME = "securePrefs";

    private SharedPreferences prefs;

    public SecurePreferences(Context context) {
        prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
    }

    public SharedPreferences.Editor edit() {
        return prefs.edit();
    }

    public boolean getBoolean(String key, boolean defValue) {
        return prefs.getBoolean(key, defValue);
    }
}
