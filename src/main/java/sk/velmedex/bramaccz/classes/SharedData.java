/*
 * Reads and writes string settings in a preferences file named after the package and private to
 * the app.
 */
package sk.velmedex.bramaccz.classes;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * The app's stored settings, such as the downloaded database version, in its private preferences.
 */
public class SharedData {

    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences(context.getPackageName(), Context.MODE_PRIVATE);
    }

    /**
     * Returns defaultValue when the key has never been saved.
     */
    public static String getFromPrefString(Context context, String key, String defaultValue) {
        return getPrefs(context).getString(key, defaultValue);
    }

    public static void saveToPrefString(Context context, String key, String value) {
        // apply writes to disk in the background, while the in-memory value is visible to later
        // reads at once.
        getPrefs(context).edit().putString(key, value).apply();
    }
}
