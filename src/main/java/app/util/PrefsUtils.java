/*
 * Wraps the app's private preferences file with typed reads and background writes. Each
 * getInstance call builds a new wrapper over the application context, and the nested Companion
 * only forwards to that static factory.
 */
package app.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's one preferences file. Java callers reach it through Companion (or companion), Kotlin
 * through the static getInstance.
 */
public final class PrefsUtils {
    public static final Companion Companion = new Companion();
    /**
     * Both fields refer to the same forwarding object.
     */
    public static final Companion companion = Companion;

    public final SharedPreferences preferences;

    private PrefsUtils(Context context) {
        // Only the preferences object is kept, not the passed context, whatever kind of context
        // the caller hands in.
        preferences = context.getApplicationContext().getSharedPreferences("money_wallet", Context.MODE_PRIVATE);
    }

    /** The context keeps the preferences loaded, so a new wrapper each time costs little. */
    public static PrefsUtils getInstance(Context context) {
        return new PrefsUtils(context);
    }

    public String getString(String key) {
        // An absent key reads as an empty string here and as 0 in getInt, so a stored empty string
        // or zero can't be told apart from a missing key.
        return preferences.getString(key, "");
    }

    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }

    public void putString(String key, String value) {
        // apply updates the in-memory values at once and writes to disk in the background, so a
        // read right after sees the new value even if the file isn't written yet.
        preferences.edit().putString(key, value).apply();
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    public void putBoolean(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public static final class Companion {
        public PrefsUtils getInstance(Context context) {
            return PrefsUtils.getInstance(context);
        }
    }
}
