package base;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import java.util.HashMap;

import preferences.PrefsHelper;

/**
 * Base of the app's screens: a PrefsHelper and the activity itself as context, both set in
 * onCreate, and the Hijri month names keyed by month number 1..12.
 */
public class BaseActivity extends AppCompatActivity {
    public static final HashMap<Integer, String> hijriMonthNames = new HashMap<>();

    static {
        String[] names = {"Muharram", "Safar", "Rabi al-Awwal", "Rabi al-Thani", "Jumada al-Awwal",
                "Jumada al-Thani", "Rajab", "Sha'ban", "Ramadan", "Shawwal", "Dhu al-Qadah", "Dhu al-Hijjah"};
        for (int i = 0; i < names.length; i++) {
            hijriMonthNames.put(i + 1, names[i]);
        }
    }

    public PrefsHelper prefsHelper;
    public AppCompatActivity context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.context = this;
        this.prefsHelper = new PrefsHelper();
    }

    public final void logScreen(String screenName) {
        Log.i("Screen", screenName);
    }

    public final void showMessage(int length, String message) {
        Toast.makeText(this, message, length).show();
    }
}
