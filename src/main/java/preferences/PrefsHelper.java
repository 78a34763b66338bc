package preferences;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Reads and writes the app's settings in the "autoClickerAS" preferences file. Every write
 * commits at once.
 */
public class PrefsHelper {
    public SharedPreferences.Editor editor;

    public final SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("autoClickerAS", Context.MODE_PRIVATE);
    }

    public final void saveFloat(Context context, String key, float value) {
        editor = prefs(context).edit();
        editor.putFloat(key, value);
        editor.commit();
    }

    public final void saveInt(Context context, int value, String key) {
        editor = prefs(context).edit();
        editor.putInt(key, value);
        editor.commit();
    }

    public final int getInt(Context context, String key) {
        return prefs(context).getInt(key, 0);
    }

    public final boolean getBoolean(Context context, String key) {
        return prefs(context).getBoolean(key, false);
    }

    /** Empty when the key is absent. */
    public final String getString(Context context, String key) {
        return prefs(context).getString(key, "");
    }

    /** Coordinates are saved with saveFloat, so they are read back as floats. */
    public final double getDouble(Context context, String key) {
        return prefs(context).getFloat(key, 0f);
    }

    public final long getLastScheduledTime(Context context) {
        return prefs(context).getLong("lastScheduledTime", 0L);
    }

    public final void setLastScheduledTime(Context context, long time) {
        editor = prefs(context).edit();
        editor.putLong("lastScheduledTime", time);
        editor.commit();
    }
}
