package models;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * App-wide counters kept in shared preferences, so they last across starts of the app.
 */
public class AppHelper {

    private final SharedPreferences preferences;

    public AppHelper(Context context) {
        preferences = context.getSharedPreferences("app_helper", Context.MODE_PRIVATE);
    }

    public void putInt(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * A key never stored reads as 0.
     */
    public int getInt(String key) {
        return preferences.getInt(key, 0);
    }
}
